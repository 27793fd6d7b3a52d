package com.ss.android.downloadlib;

import static org.junit.Assert.assertEquals;

import com.ss.android.socialbase.appdownloader.AppInstaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {

    // A size shows as a number of the largest unit it reaches; the unit names are hidden (empty) here.
    @Test
    public void downloadSizesShowInTheLargestUnitTheyReach() {
        assertEquals("5", AppInstaller.formatSizeShort(5L * 1024 * 1024));
        assertEquals("3 ", AppInstaller.formatFileSize(3L * 1024));
    }
}
