package com.igexin.push.util;

import static org.junit.Assert.assertFalse;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    @Test
    public void deletingAFolderWhoseFilesCannotBeDeletedEnds() throws Exception {
        // the files of /proc/self/fdinfo exist and cannot be deleted, as on a read-only mount
        Thread delete = new Thread(() -> ConfigLoader.deleteRecursively(new File("/proc/self/fdinfo")));
        delete.setDaemon(true);
        delete.start();
        delete.join(5000);
        assertFalse(delete.isAlive());
    }
}
