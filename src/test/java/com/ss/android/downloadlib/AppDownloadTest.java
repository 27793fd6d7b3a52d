package com.ss.android.downloadlib;

import static org.junit.Assert.assertEquals;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.socialbase.appdownloader.AppDownloadManager;
import com.ss.android.socialbase.appdownloader.AppInstaller;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {

    // A size shows as a number of the largest unit it reaches; the unit names are hidden (empty) here.
    @Test
    public void downloadSizesShowInTheLargestUnitTheyReach() {
        assertEquals("5", AppInstaller.formatSizeShort(5L * 1024 * 1024));
        assertEquals("3 ", AppInstaller.formatFileSize(3L * 1024));
    }

    // The delayed install check weighs the app's size against the free space saved when the download finished.
    @Test
    public void delayedInstallCheckReportsAnAppTooLargeForTheFreeSpace() {
        AppDownloader.create(RuntimeEnvironment.getApplication());
        DownloadInfo info = new DownloadInfo();
        info.setId(95);
        info.setTotalBytes(1L << 60);
        DownloadManager.getDownloadCache().saveInfo(info);
        AdDownloadInfo adInfo = new AdDownloadInfo();
        adInfo.setModelId(9500);
        adInfo.setPosition(95);
        ModelManager.getInstance().addAdModel(adInfo);
        AdDownloadManager.getInstance().scheduleInstallTimer(info, adInfo, 2000);
        AdDownloadManager.DelayedCheckTask check = AdDownloadManager.getInstance().pendingTask;
        check.checkAndReport();
        assertEquals(2002, check.resultCode);
    }

    // The app id given at init names the channel of the download notifications.
    @Test
    public void downloaderKeepsTheAppIdGivenAtInitForItsNotifications() {
        AppDownloadManager.getInstance().init(RuntimeEnvironment.getApplication(), "weather_downloads", null, null, null);
        assertEquals("weather_downloads", AppDownloadManager.getInstance().getAppId());
    }
}
