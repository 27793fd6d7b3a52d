/*
 * Checks whether the app is in the foreground and, when it is not on Android Q or later, prepares
 * the install permission, then calls the callback right away. If the app is still not in the
 * foreground afterwards, it registers a listener that runs on the next return to the foreground.
 * That listener removes itself and, when the download is not installed, marks the model to ignore
 * the install, sends an event and calls the callback a second time.
 */
package com.ss.android.downloadlib.action;

import android.os.Build;

import androidx.annotation.NonNull;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.event.DownloadEventReporter;
import com.ss.android.downloadlib.guide.install.InstallFinishCallback;
import com.ss.android.downloadlib.launch.DownloadUtils;
import com.ss.android.socialbase.downloader.monitor.ForegroundMonitor;
import com.ss.android.socialbase.downloader.log.Logger2;

import app.text.StringDecoder;

public class InstallPermissionChecker {

    public static void checkInstallPermission(final AdDownloadInfo adDownloadModel, @NonNull final InstallFinishCallback callback) {
        boolean result = ForegroundMonitor.getInstance().isForeground();
        if (!result && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            DownloadUtils.prepareInstallPermission();
        }

        boolean afterPrepare = ForegroundMonitor.getInstance().isForeground();
        // Deep links are enabled only when the preparation moved the app from background to
        // foreground; a null model skips this step.
        if (!result && afterPrepare && adDownloadModel != null) {
            adDownloadModel.setDeepLinkEnabled(true);
        }
        // The callback runs here in every case, so a caller may receive onFinished twice.
        callback.onFinished();

        String logItem = StringDecoder.decodeString("");
        String log = StringDecoder.decodeString("") + afterPrepare;
        Logger2.debug(logItem, log);

        if (!afterPrepare) {
            ForegroundMonitor.getInstance().addListener(new ForegroundMonitor.ForegroundListener() {

                @Override
                public void onForeground() {
                    String logItem = StringDecoder.decodeString("");
                    String log = StringDecoder.decodeString("");
                    Logger2.debug(logItem, log);
                    // The listener removes itself first, so later foreground switches do not
                    // repeat the check.
                    ForegroundMonitor.getInstance().removeListener(this);
                    boolean isInstalled = DownloadUtils.isInstalled(adDownloadModel);

                    if (!isInstalled) {
                        adDownloadModel.setIgnoreInstall(true);
                        DownloadEventReporter.getInstance().sendEventByName(StringDecoder.decodeString(""),  adDownloadModel);
                        callback.onFinished();
                    }
                }

                @Override
                public void onBackground() {
                }
            });
        }
    }
}
