/*
 * Checks the AdMob limits that each of the four ad screens from Screens.withNext() keeps in the
 * "save" preferences. A launch clears the load and click counts and the "dt" stamp once "getH"
 * hours have passed. The ad's listener counts each load and click and stamps "dt" when a count
 * reaches its limit. An ad is requested only when the "irr" roll and both counts pass. Each check
 * seeds the preferences, launches the screen through admob(), and reads the preferences or the ad
 * back.
 */
package com.quanenex.playguide.nono;

import android.app.Activity;
import android.text.format.DateUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class AdLimitsTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        return Screens.withNext();
    }

    private final Class<? extends Activity> screen;

    public AdLimitsTest(Class<? extends Activity> screen, Class<?> next) {
        this.screen = screen;
    }

    /**
     * Each call builds a new activity and takes it through create, start and resume, so the screen
     * reads the seeded preferences again before its private AD field is read by reflection.
     */
    private InterstitialAd admob() throws ReflectiveOperationException {
        return (InterstitialAd) Screens.field(Robolectric.buildActivity(screen).setup().get(), "AD");
    }

    private static String hoursAgo(double hours) {
        // Writes a time the given number of hours before now, in the dd-MMM-yyyy HH:mm:ss form
        // stored under "dt"; for example, 3.5 becomes 12,600,000 ms before now.
        return new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - (long) (hours * DateUtils.HOUR_IN_MILLIS)));
    }

    @Test
    public void countersAndDtAreClearedOnceGetHHoursHavePassed() throws Exception {
        // 3.5 hours counts as 3 whole hours, which is below getH = 4, so the first launch must
        // leave cl, ld and dt as seeded.
        String dt = hoursAgo(3.5);
        Screens.save().edit().putInt("getH", 4).putInt("cl", 1).putInt("ld", 2).putString("dt", dt).putInt("irr", 0).commit();
        admob();
        assertEquals(1, Screens.save().getInt("cl", -1));
        assertEquals(2, Screens.save().getInt("ld", -1));
        assertEquals(dt, Screens.save().getString("dt", null));

        // Four hours reach getH, so the next launch must reset both counts to 0 and remove dt.
        Screens.save().edit().putString("dt", hoursAgo(4)).commit();
        admob();
        assertEquals(0, Screens.save().getInt("cl", -1));
        assertEquals(0, Screens.save().getInt("ld", -1));
        assertFalse(Screens.save().contains("dt"));
    }

    @Test
    public void eachLoadAndClickIsCountedAndTheCapStampsDt() throws Exception {
        // The listener is taken before the limits are seeded, so the counts and limits must be
        // read when each callback runs, not when the screen launched.
        AdListener listener = admob().getAdListener();
        Screens.save().edit().putInt("getld", 2).putInt("getcl", 2).putInt("ld", 0).putInt("cl", 0).commit();

        // The first load makes ld 1, below getld 2, so nothing is stamped; the second makes it 2,
        // which reaches the limit and stamps dt.
        listener.onAdLoaded();
        assertEquals(1, Screens.save().getInt("ld", -1));
        assertNull(Screens.save().getString("dt", null));
        listener.onAdLoaded();
        assertEquals(2, Screens.save().getInt("ld", -1));
        assertNotNull(Screens.save().getString("dt", null));

        // dt is removed so that only the click limit can stamp it again.
        Screens.save().edit().remove("dt").commit();
        listener.onAdClicked();
        assertEquals(1, Screens.save().getInt("cl", -1));
        assertNull(Screens.save().getString("dt", null));
        listener.onAdClicked();
        assertEquals(2, Screens.save().getInt("cl", -1));
        assertNotNull(Screens.save().getString("dt", null));
    }

    /** Whether the screen asks AdMob for an ad, with both limits at 2. */
    private boolean requested(int irr, int ld, int cl) throws ReflectiveOperationException {
        Screens.save().edit().putInt("irr", irr).putInt("getld", 2).putInt("ld", ld).putInt("getcl", 2).putInt("cl", cl).commit();
        // Reports whether the new launch started loading an ad.
        return admob().isLoading();
    }

    @Test
    public void anAdIsRequestedOnlyWhenTheRollAndBothCountsPass() throws Exception {
        // irr 100 always passes the roll and 0 never does. A count of 2 against a limit of 2 is
        // not below it, so each of the last two cases blocks the request.
        assertTrue(requested(100, 1, 1));
        assertFalse(requested(0, 1, 1));
        assertFalse(requested(100, 2, 1));
        assertFalse(requested(100, 1, 2));
    }
}
