/*
 * Checks that re4 holds for a countdown before it opens re5. Back does not close it, and its
 * progress bar fills while main-looper time is advanced. re5 opens between 14 and 15 seconds in,
 * and a screen recreated partway through still opens re5 only once.
 */
package com.quanenex.playguide.nono;

import android.os.Looper;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HoldingScreenTest {

    @Test
    public void re5OpensWhenTheTimerEndsWithTheBarFilledOnTheWay() {
        re4 activity = Robolectric.buildActivity(re4.class).setup().get();
        ProgressBar bar = activity.findViewById(R.id.progressBar2);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // At 14 seconds nothing has started yet, but the bar is past 80; one more second ends the
        // countdown.
        shadowOf(Looper.getMainLooper()).idleFor(14, TimeUnit.SECONDS);
        assertNull(Screens.nextStarted(activity));
        assertTrue(bar.getProgress() > 80);

        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(re5.class.getName(), Screens.nextStarted(activity));
    }

    @Test
    public void aScreenRecreatedDuringTheCountdownOpensRe5Once() {
        ActivityController<re4> controller = Robolectric.buildActivity(re4.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        // Recreating the screen five seconds in must not leave two countdowns running; a null from
        // the second read shows there was a single start.
        controller.recreate();

        shadowOf(Looper.getMainLooper()).idleFor(15, TimeUnit.SECONDS);
        assertEquals(re5.class.getName(), Screens.nextStarted(controller.get()));
        assertNull(Screens.nextStarted(controller.get()));
    }
}
