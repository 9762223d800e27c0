/*
 * Launches MainActivity with the package's launcher intent and checks the start screen. The
 * installer check must block a copy that no store installed with a dialog that can't be cancelled,
 * and must pass a copy from Google Play. The first launch seeds the counters, the start button
 * opens re2, and the consent form lists three choices and stores the one picked. launch() builds a
 * fresh activity for each check, and blocked() searches every dialog shown so far.
 */
package com.quanenex.playguide.nono;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    /**
     * This is the message of the installer check's dialog, and blocked() recognises the dialog by
     * it.
     */
    private static final String BLOCKED = "This copy was not installed from a valid store.";

    private MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private static boolean blocked() {
        // A dialog counts only if it is a showing alert with this message, and it counts as
        // blocking only if it can't be cancelled.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && BLOCKED.contentEquals(shadowOf((AlertDialog) dialog).getMessage())) {
                return !shadowOf(dialog).isCancelable();
            }
        }
        return false;
    }

    @Test
    public void installerCheckBlocksACopyThatNoStoreInstalled() {
        // No installer is set in the test package manager, so the installer matches no enabled
        // store.
        launch();
        assertTrue(blocked());
    }

    @Test
    public void installerCheckPassesACopyFromGooglePlay() {
        // com.android.vending is one of the installer packages accepted for Google Play.
        RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName(
                RuntimeEnvironment.getApplication().getPackageName(), "com.android.vending");
        launch();
        assertFalse(blocked());
    }

    @Test
    public void firstLaunchSeedsTheCountersAndLaterLaunchesKeepThem() {
        launch();
        // The -1 defaults make a missing key fail, so each value must have been written by the
        // launch.
        assertEquals(0, Screens.save().getInt("cl", -1));
        assertEquals(0, Screens.save().getInt("ld", -1));
        assertEquals(2, Screens.save().getInt("view", -1));

        // The second launch must keep these changed values, which shows that seeding happens only
        // on a first launch.
        Screens.save().edit().putInt("cl", 3).putInt("ld", 2).commit();
        launch();
        assertEquals(3, Screens.save().getInt("cl", -1));
        assertEquals(2, Screens.save().getInt("ld", -1));
    }

    @Test
    public void startOpensRe2() {
        MainActivity activity = launch();
        activity.findViewById(R.id.btnStart).performClick();
        assertEquals(re2.class.getName(), Screens.nextStarted(activity));
    }

    @Test
    public void consentFormShowsOnceLoadedAndAChoiceClosesItWithItsStatus() {
        MainActivity activity = launch();
        // The latest alert is the consent form, shown once its load was answered.
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("Personalized ads", "Non-personalized ads", "Ad-free"),
                Arrays.asList(shadowOf(form).getItems()));

        // Item 1 is "Non-personalized ads"; picking it must store that status and close the
        // dialog.
        shadowOf(form).clickOnItem(1);
        assertFalse(form.isShowing());
        ConsentStatus[] held = new ConsentStatus[1];
        // The status is read back through the consent information, which answers its listener
        // inside this call, so held[0] is set before the assertion.
        ConsentInformation.getInstance(activity).requestConsentInfoUpdate(new String[0], new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                held[0] = consentStatus;
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
            }
        });
        assertEquals(ConsentStatus.NON_PERSONALIZED, held[0]);
    }
}
