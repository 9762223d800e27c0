/*
 * Launches each of the four button screens with irr at 0 and checks how each one moves on to the
 * screen paired with it in Screens.withNext(). The cases are a first press, a return from the
 * background, and the AdMob ad closing, and a fourth checks the native banner layout.
 * Screens.nextStarted() takes the started intents one at a time, so a null on a second read shows
 * the screen started only one activity.
 */
package com.quanenex.playguide.nono;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The four button screens: how each moves on, and its native banner. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ButtonScreensTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        return Screens.withNext();
    }

    private final Class<? extends Activity> screen;
    private final String next;
    private ActivityController<? extends Activity> controller;
    private Activity activity;

    public ButtonScreensTest(Class<? extends Activity> screen, Class<?> next) {
        this.screen = screen;
        // Only the class name is kept, because it is compared with the names that
        // Screens.nextStarted returns.
        this.next = next.getName();
    }

    @Before
    public void launch() {
        // no roll passes, so no AdMob ad is requested
        Screens.save().edit().putInt("irr", 0).commit();
        // setup() takes the screen through create, start and resume, so it has read irr by the
        // time a test begins.
        controller = Robolectric.buildActivity(screen).setup();
        activity = controller.get();
    }

    @Test
    public void aPressWithNoAdMovesOnOnceAndDisablesTheButtons() {
        // Presses the first button in layout order; with no ad loaded, the screen must move on at
        // once.
        Screens.buttons(activity).get(0).performClick();
        assertEquals(next, Screens.nextStarted(activity));
        for (Button button : Screens.buttons(activity)) {
            assertFalse(button.isEnabled());
        }
        // Six more seconds of main-looper time must bring no delayed second start.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertNull(Screens.nextStarted(activity));
    }

    @Test
    public void returningMovesOnAndBackStays() {
        // A back press must leave the screen open; only pausing, stopping and restarting it moves
        // it on.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        controller.pause().stop().restart();
        assertEquals(next, Screens.nextStarted(activity));
    }

    @Test
    public void closingTheAdMobAdMovesOnUnlessItWasClicked() throws Exception {
        // The ad's listener is called directly in place of AdMob. A close with no click moves on,
        // but a close after a click must start nothing.
        AdListener listener = ((InterstitialAd) Screens.field(activity, "AD")).getAdListener();
        listener.onAdClosed();
        assertEquals(next, Screens.nextStarted(activity));

        listener.onAdClicked();
        listener.onAdClosed();
        assertNull(Screens.nextStarted(activity));
    }

    @Test
    public void theBannerAdIsInflatedIntoTheContainer() throws Exception {
        // inflateAd is reached by reflection and called with the screen's own nativeBannerAd
        // field.
        Method inflateAd = screen.getDeclaredMethod("inflateAd", NativeBannerAd.class);
        inflateAd.setAccessible(true);
        inflateAd.invoke(activity, Screens.field(activity, "nativeBannerAd"));
        ViewGroup container = activity.findViewById(R.id.native_banner_ad_container);
        // Exactly one view must land in the container, and it must hold the ad title view.
        assertEquals(1, container.getChildCount());
        TextView title = container.getChildAt(0).findViewById(R.id.native_ad_title);
        assertNotNull(title);
    }
}
