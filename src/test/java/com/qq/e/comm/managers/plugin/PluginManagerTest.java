/*
 * Checks, under Robolectric, how PM behaves with a stored count of failed loads and when asked for
 * a factory before any plugin is ready, and how FileUtil2 writes and moves plugin files. The file
 * tests each use a fresh temporary folder, so they share no files.
 */
package com.qq.e.comm.managers.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    @Test
    public void twoFailedLoadsDisableThePluginOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // the keys are hidden strings, so they are empty here as in the app
        SharedPreferences prefs = app.getSharedPreferences("", Context.MODE_PRIVATE);
        // A count of 2 is committed before PM is built, so its constructor finds it.
        prefs.edit().putInt("", 2).commit();

        PM pm = new PM(app, null);

        // The stored count is expected to disable the plugin, keep checkLocalPlugin from
        // succeeding, and be removed from the preferences, so the same count cannot disable it a
        // second time.
        assertTrue(pm.pluginDisabled);
        assertFalse(pm.checkLocalPlugin());
        assertFalse(prefs.contains(""));
    }

    @Test
    public void aFactoryIsRefusedWhileNoPluginIsPrepared() {
        PM pm = new PM(RuntimeEnvironment.getApplication(), null);
        try {
            // Reaching fail() means getPOFactory returned instead of throwing PreloginHelper.
            pm.getPOFactory();
            fail();
        } catch (PreloginHelper expected) {
        }
        assertFalse(pm.pluginReady);
        // With no plugin ready, the reported version must be 0.
        assertEquals(0, pm.getPluginVersion());
    }

    @Test
    public void pluginFilesAreMovedAndWrittenWithTheirFolders() throws Exception {
        File dir = Files.createTempDirectory("plugin").toFile();
        File record = new File(dir, "a/b/record");
        // writeText creates the missing a and b folders before writing.
        FileUtil2.writeText("12", record);
        File moved = new File(dir, "moved");

        assertTrue(FileUtil2.moveFile(record, moved));
        assertFalse(record.exists());
        assertEquals("12", new String(Files.readAllBytes(moved.toPath())));
        // Moving a source that no longer exists returns false rather than throwing. A
        // VersionRecord whose record file is gone does not verify.
        assertFalse(FileUtil2.moveFile(record, moved));
        assertFalse(new VersionRecord(record, moved).verifyRecord());
    }

    @Test
    public void aPluginFileIsMovedIntoAFolderThatRenameCannotReach() throws Exception {
        File dir = Files.createTempDirectory("plugin").toFile();
        File record = new File(dir, "record");
        FileUtil2.writeText("12", record);
        // renaming into a folder that does not exist yet fails, so the move copies
        File moved = new File(dir, "new/moved");

        assertTrue(FileUtil2.moveFile(record, moved));
        assertFalse(record.exists());
        assertEquals("12", new String(Files.readAllBytes(moved.toPath())));
    }
}
