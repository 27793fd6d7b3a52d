/*
 * Reacts to download status changes. For downloads that ModelManager maps to an ad record, it
 * reports events, shows toasts and schedules install work. Status -1 handles failures, -3 hands
 * off to AdDownloadManager.handleDownloadFinished, and 2001 and 11 schedule install timers, with
 * 11 also checking storage space. Toasts are posted to a Handler on the main looper. Exceptions
 * thrown while handling a status are caught and passed to the SDK exception logger.
 * monitorInstallSpace leaves a foreground listener that keeps rechecking until the record is
 * removed or the interceptor accepts.
 */
package com.ss.android.downloadlib;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.text.StringDecoder;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.downloadlib.addownload.DownloadTaskChecker;
import com.ss.android.downloadlib.addownload.cache.InstallCheckTask;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.event.DownloadEventReporter;
import com.ss.android.downloadlib.launch.DownloadReportHelper;
import com.ss.android.downloadlib.launch.DownloadSettingsUtils;
import com.ss.android.downloadlib.launch.DownloadUtils;
import com.ss.android.socialbase.downloader.log.Logger2;
import com.ss.android.socialbase.appdownloader.callback.DownloadStatusListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.monitor.ForegroundMonitor;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONObject;

public class AppDownloadStatusHandler implements DownloadStatusListener {

    public static String logTag = "";

    /**
     * Bound to the main looper, so the toast Runnables posted here run on the main thread.
     */
    public Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onDownloadStatusChanged(DownloadInfo info, BaseException baseEception, int status) {
        // Info is not null here; a null info is ignored before any lookup.
        if (info == null) {
            return;
        }
        // Failure details are logged before the ad lookup, so failures of downloads with no ad
        // record are logged too.
        if (status == -1 && baseEception != null) {
            JSONObject eventJson = new JSONObject();
            DownloadReportHelper.fillBaseInfo(info, eventJson);
            DownloadReportHelper.fillDownloadStats(info, eventJson);

            Logger2.debug(StringDecoder.decodeString(""), eventJson.toString());
        }
        // Downloads that have no ad record stop here, so every step below has an ad record to work
        // with.
        AdDownloadInfo adDownloadInfo = ModelManager.getInstance().findByInfo(info);
        if (adDownloadInfo == null) {
            return;
        }
        try {
            if (status == -1) {
                // Stays null when the failure carries no exception, and the status event is then
                // sent with null.
                BaseException wrapped = null;
                if (baseEception != null) {
                    DownloadSettings actionSettings = DownloadSettings.getForId(info.getId());
                    // A per-download setting equal to 1 together with error code 1049 posts a type
                    // 5 toast, independently of the retryable branch below.
                    if (actionSettings.getIntOr(StringDecoder.decodeString(""), 0) == 1 && baseEception.getErrorCode() == 1049) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                String errorMsg = StringDecoder.decodeString("");
                                DownloadSdkHolder.getDownloadSettings().showToast(5, DownloadSdkHolder.getContext(), null, errorMsg, null, 0);
                            }
                        });
                    }
                    // For retryable errors: the callback is notified and an event sent. A second
                    // event and the install check task follow only when no retry is pending.
                    if (com.ss.android.socialbase.downloader.util.DownloadUtils.isRetryableError(baseEception)) {
                        if (DownloadSdkHolder.getDownloadCallback() != null) {
                            DownloadSdkHolder.getDownloadCallback().onFailed(adDownloadInfo.getModelId());
                        }
                        DownloadEventReporter.getInstance().sendEventByName(StringDecoder.decodeString(""), adDownloadInfo);
                        if (!adDownloadInfo.isPendingRetry()) {
                            DownloadEventReporter.getInstance().sendEventByName(StringDecoder.decodeString(""), adDownloadInfo);
                            submitInstallTask(info);
                        }
                        // The toast needs all of these: no callback or a callback that is not
                        // suppressed, a stored model that wants toasts, and a per-download setting
                        // equal to 1.
                        if (DownloadSdkHolder.getDownloadCallback() == null || !DownloadSdkHolder.getDownloadCallback().isSuppressed()) {
                            final DownloadModel model = ModelManager.getInstance().getDownloadModel(adDownloadInfo.getModelId());
                            if (model != null && model.isShowToast()) {
                                final DownloadSettings settings = DownloadSettings.getForId(info.getId());
                                if (settings.getIntOr(StringDecoder.decodeString(""), 0) == 1) {
                                    mMainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The message is read inside the Runnable from the
                                            // captured settings, so it is looked up on the main
                                            // thread at display time.
                                            String errorMsg = settings.getStringOr(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                                            DownloadSdkHolder.getDownloadSettings().showToast(2, DownloadSdkHolder.getContext(), model, errorMsg, null, 0);
                                        }
                                    });
                                }
                            }
                        }
                    }
                    // The length limit comes from SDK extra JSON and defaults to 500. The wrapped
                    // exception keeps the error code with the shortened message for reporting
                    // only.
                    final int maxLength = DownloadSdkHolder.getExtraJson().optInt(StringDecoder.decodeString(""), 500);
                    String truncated = DownloadUtils.truncate(baseEception.getMessage(), maxLength);
                    wrapped = new BaseException(baseEception.getErrorCode(), truncated);
                }
                DownloadEventReporter.getInstance().sendDownloadStatusEvent(info, wrapped);
                // The fail listener gets the original exception, not the shortened copy, and is
                // called even when the exception is null.
                DownloadSdkHolder.getDownloadFailListener().onFailed(info, baseEception, 0);
            } else if (status == -3) {
                AdDownloadManager.handleDownloadFinished(info, adDownloadInfo);
            } else if (status == 2001) {
                // Status 2001 schedules the install timer with 2001, while status 11 below uses
                // 2000.
                AdDownloadManager.getInstance().scheduleInstallTimer(info, adDownloadInfo, 2001);
            } else if (status == 11) {
                AdDownloadManager.getInstance().scheduleInstallTimer(info, adDownloadInfo, 2000);
                // Space monitoring is skipped once a pending install is flagged; the foreground
                // listener sets that flag when its interceptor accepts.
                if (!adDownloadInfo.hasPendingInstall()) {
                    monitorInstallSpace(info, adDownloadInfo);
                }
            }
        } catch (Exception e) {
            DownloadSdkHolder.getExceptionLogger().onException(e, StringDecoder.decodeString(""));
        }
    }

    /**
     * Space needed is 2.5 times the download size plus headroom. Example: a 100 MB download with 2
     * GB available gives headroom min(500 MB, 200 MB) = 200 MB, so 450 MB is needed. With 300 MB
     * free the shortfall is 150 MB, and tryFinish runs if that exceeds DownloadTaskChecker's size
     * limit.
     */
    private void monitorInstallSpace(final DownloadInfo downloadInfo, final AdDownloadInfo adDownloadInfo) {
        // -1 is the fallback when free space cannot be read; the checks below skip the space logic
        // for it.
        final long freeBytes = DownloadUtils.getAvailableBytes(Environment.getDataDirectory(), -1L);
        // Headroom: a tenth of the data partition, at most 500 MB
        final long interceptSize = Math.min(524288000L, DownloadUtils.getAvailableBytes(Environment.getDataDirectory()) / 10L);
        final long totalBytes = downloadInfo.getTotalBytes();
        final double totalLeftBytes = totalBytes * 2.5 + interceptSize;
        if (freeBytes > -1 && totalBytes > -1 && freeBytes < totalLeftBytes && (totalLeftBytes - freeBytes) > DownloadTaskChecker.getSizeLimit()) {
            DownloadTaskChecker.tryFinish(downloadInfo.getId());
        }
        // Registered whether or not space ran short. The free and total sizes were captured above
        // and are not measured again on each foreground.
        ForegroundMonitor.getInstance().addListener(new ForegroundMonitor.ForegroundListener() {
            @Override
            public void onForeground() {
                // Once the record is removed, the listener unregisters itself so it stops running.
                if (DownloadUtils.isRemoved(adDownloadInfo)) {
                    ForegroundMonitor.getInstance().removeListener(this);
                    return;
                }
                if (freeBytes > -1 && totalBytes > -1 && freeBytes < totalLeftBytes) {
                    DownloadEventReporter.getInstance().sendEventWithLabel(StringDecoder.decodeString(""), DownloadTaskChecker.buildUrlJson(StringDecoder.decodeString("")), adDownloadInfo);
                    // The cast to long drops the fractional part of the shortfall. If the
                    // interceptor accepts, the listener stops and the pending-install flag is set.
                    if (DownloadTaskChecker.checkInterceptor(downloadInfo, (long) totalLeftBytes - freeBytes)) {
                        ForegroundMonitor.getInstance().removeListener(this);
                        adDownloadInfo.setHasPendingInstall(true);
                    }
                }
            }

            @Override
            public void onBackground() {

            }
        });
    }

    /**
     * Does nothing unless the per-download flag is enabled; otherwise the install check task runs
     * on TaskExecutor.
     */
    private void submitInstallTask(@NonNull DownloadInfo downloadInfo) {
        if (!DownloadSettingsUtils.isFlagEnabledInt(downloadInfo.getId())) {
            return;
        }
        TaskExecutor.getInstance().execute(new InstallCheckTask(downloadInfo));
    }
}
