/*
 * Checks how each screen copies the remote settings into the "save" preferences. The database root
 * is a JSON file named by the firebase.database.file property. Each test points the property at
 * its own file through useDatabase, and the @After method clears it so that later tests read the
 * default file.
 */
package com.quanenex.playguide.nono;

import android.app.Activity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private void useDatabase(File root) {
        System.setProperty("firebase.database.file", root.getPath());
    }

    @After
    public void useDefaultDatabase() {
        System.clearProperty("firebase.database.file");
    }

    @Test
    public void everyScreenCopiesTheRootIntoSave() throws Exception {
        File root = folder.newFile("root.json");
        // Each root key feeds one preference: dataLoads to getld, dataClick to getcl, dataInter to
        // getInter, dataRand to irr and dataHours to getH. The extra key note sits alongside them.
        Files.write(root.toPath(), ("{\"dataLoads\": 5, \"dataClick\": 6, \"dataInter\": \"unit-7\","
                + " \"dataRand\": 8, \"dataHours\": 9, \"note\": \"test\"}").getBytes(StandardCharsets.UTF_8));
        useDatabase(root);
        for (Class<? extends Activity> screen : Arrays.asList(
                MainActivity.class, re2.class, re3.class, re4.class, re5.class, re6.class)) {
            // Clearing save before each screen means every assertion shows that this screen wrote
            // the value.
            Screens.save().edit().clear().commit();
            Robolectric.buildActivity(screen).setup();
            assertEquals(screen.getSimpleName(), 5, Screens.save().getInt("getld", 0));
            assertEquals(screen.getSimpleName(), 6, Screens.save().getInt("getcl", 0));
            assertEquals(screen.getSimpleName(), "unit-7", Screens.save().getString("getInter", null));
            assertEquals(screen.getSimpleName(), 8, Screens.save().getInt("irr", 0));
            assertEquals(screen.getSimpleName(), 9, Screens.save().getInt("getH", 0));
        }
    }

    @Test
    public void anUnreadableRootGoesToOnCancelledAndLeavesSave() {
        // The file is never created, so reading it fails and the screen's listener gets
        // onCancelled.
        useDatabase(new File(folder.getRoot(), "missing.json"));
        Screens.save().edit().putInt("getld", 1).putString("getInter", "unit-1").commit();
        // The values are copied so that the comparison after launch sees them as they were before
        // it.
        Map<String, ?> before = new HashMap<>(Screens.save().getAll());
        Robolectric.buildActivity(re4.class).setup();
        assertEquals(before, Screens.save().getAll());
        // The screen must log this message under the re4 tag when the read is cancelled.
        assertTrue(ShadowLog.getLogsForTag("re4").stream().anyMatch(log -> log.msg.equals("loadPost:onCancelled")));
    }
}
