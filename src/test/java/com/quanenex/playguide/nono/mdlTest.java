/*
 * Checks three ad-limit rules of mdl on their own: the roll scan at 0 and 100, the strict
 * below-limit test, and the whole hours since a date.
 */
package com.quanenex.playguide.nono;

import android.text.format.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules of the ad limits. */
@RunWith(RobolectricTestRunner.class)
public class mdlTest {

    @Test
    public void theRollNeverPassesAt0AndAlwaysAt100() {
        // Checked 200 times so that one call giving the expected result can't pass the test alone.
        for (int i = 0; i < 200; i++) {
            assertFalse(mdl.scan(0));
            assertTrue(mdl.scan(100));
        }
    }

    @Test
    public void aCountPassesOnlyBelowItsLimit() {
        assertTrue(mdl.isBelow(2, 3));
        // A count equal to its limit fails, so the limit itself is never reached through this
        // test.
        assertFalse(mdl.isBelow(3, 3));
    }

    @Test
    public void hoursPassedAreTruncatedToWholeHours() throws Exception {
        // 90 minutes ago is 1.5 hours, which truncates to 1.
        assertEquals(1, mdl.hoursSince(new Date(System.currentTimeMillis() - 90 * DateUtils.MINUTE_IN_MILLIS)));
    }
}
