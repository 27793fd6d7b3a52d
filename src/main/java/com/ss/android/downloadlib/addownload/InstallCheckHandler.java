/*
 * Schedules and runs install checks for finished downloads on the main thread through a
 * WeakHandler. scheduleInstallCheck builds a DownloadRecord and may first take a special path for
 * some ROM channels. That path either posts a delayed detail message with arg1 2 or reports a
 * status-5 failure at once. It then posts a regular check, spaced from the previous one by a
 * minimum interval. handleMessage passes each message to handleInstallCheck. There, the detail
 * step reports status 4 or 5 depending on whether the package is installed. Every pass then checks
 * whether the app is installed, whether the file path is valid and whether an install prompt is
 * pending, and reports one event.
 */
package com.ss.android.downloadlib.addownload;

import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.addownload.model.DownloadRecord;
import com.ss.android.downloadlib.addownload.prompt.InstallPromptManager;
import com.ss.android.downloadlib.event.DownloadEventReporter;
import com.ss.android.downloadlib.launch.DownloadSettingsUtils;
import com.ss.android.downloadlib.launch.DownloadUtils;
import com.ss.android.socialbase.downloader.task.WeakHandler;
import com.ss.android.socialbase.appdownloader.AppDownloadManager;
import com.ss.android.socialbase.appdownloader.install.RomInfo;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.util.PermissionChecker;

import org.json.JSONObject;

//安装检测
public class InstallCheckHandler implements WeakHandler.HandlerCallback {

    /**
     * The only message type handleMessage acts on; the detail step and the regular check both use
     * it and differ only in arg1.
     */
    private static final int MSG_TYPE_DETAIL = 200;

    /**
     * Marks the detailed check in arg1; the regular check uses obtainMessage without arg1, so its
     * arg1 is 0 and the detail block is skipped.
     */
    private static final int SHOW_DETAIL_STEP = 2;

    public static final String EMPTY_STRING = "";

    /**
     * Not volatile, unlike the other singletons, so double-checked locking here gives weaker
     * publication guarantees.
     */
    public static InstallCheckHandler instance = null;

    /**
     * Time of the last scheduled check; it can be set into the future so that back-to-back calls
     * keep their spacing.
     */
    public long lastSendTime;

    /**
     * Bound to the main looper, so every handleInstallCheck runs on the UI thread.
     */
    public WeakHandler handler = new WeakHandler(Looper.getMainLooper(),this);

    public static InstallCheckHandler getInstance(){
        if (instance == null){
            synchronized (InstallCheckHandler.class){
                if (instance == null){
                    instance = new InstallCheckHandler();
                }
            }
        }
        return instance;
    }

    public void scheduleInstallCheck(@NonNull DownloadInfo downloadInfo, long adId,
                                  long extValue, String packageName, String appName,
                                  String logExtra, String filePath){
        DownloadRecord downloadRecord = new DownloadRecord(downloadInfo.getId(), adId,
                extValue, packageName, appName, logExtra, filePath);
        DownloadSettings taskSettings = DownloadSettings.getForId(downloadInfo.getId());

        // The special path only runs when this per-task setting is 0, the ROM matches one of two
        // channels and the permission check passes; with the default of 1 it is skipped.
        if (taskSettings.getIntOr(app.text.StringDecoder.decodeString(""), 1) == 0) {
            if (RomInfo.isRomChannelPrimary() || RomInfo.isRomChannelSecondary()) {
                if (PermissionChecker.checkPermission(DownloadSdkHolder.getContext(),
                        app.text.StringDecoder.decodeString(""), app.text.StringDecoder.decodeString(""))) {
                    // When the temp cache flag is true, only the delayed detail check is posted,
                    // 60000 ms by default, and the regular check below is not scheduled.
                    if (com.ss.android.socialbase.downloader.util.DownloadUtils.castToBoolean(downloadInfo.getTempCacheData()
                            .get(app.text.StringDecoder.decodeString("")), false)) {
                        Message message = handler.obtainMessage(MSG_TYPE_DETAIL, downloadRecord);
                        message.arg1 = SHOW_DETAIL_STEP;
                        int delay = taskSettings.getIntOr(app.text.StringDecoder.decodeString(""), 60 * 1000);
                        handler.sendMessageDelayed(message, delay);

                        return;
                    }

                    AdDownloadInfo adDownloadInfo = ModelManager.getInstance()
                            .getAdModel(downloadRecord.adId);

                    JSONObject extraObj = new JSONObject();
                    // Stays -1 if a put fails before status is set; the exception is swallowed and
                    // the failure is still reported.
                    int status = -1;
                    try {
                        extraObj.put(app.text.StringDecoder.decodeString(""), app.text.StringDecoder.decodeString(""));
                        extraObj.put(app.text.StringDecoder.decodeString(""), app.text.StringDecoder.decodeString(""));
                        status = 5;
                    } catch (Exception e) {
                    }

                    BaseException baseException = new BaseException(status, extraObj.toString());
                    DownloadSdkHolder.getDownloadFailListener()
                            .onFailed(null, baseException, status);

                    DownloadEventReporter.getInstance().sendEventWithTagAndExtra(app.text.StringDecoder.decodeString(""),
                            app.text.StringDecoder.decodeString(""), extraObj, adDownloadInfo);
                }
            }
        }

        // Also ends the flow after the immediate status-5 report above, so no regular check is
        // scheduled when the setting is off.
        if (!DownloadSettingsUtils.isSettingOn()) {
            return;
        }

        long curTime = System.currentTimeMillis();
        long time = curTime - lastSendTime;

        long timeOut = 0;
        timeOut += DownloadSettingsUtils.getLongTimeout();

        // 距上次发送不足最小间隔时, 补足剩余的间隔
        if (time < DownloadSettingsUtils.getShortTimeout()) {
            // Example: a short timeout of 3000 with the last send 1000 ms ago gives a delay of
            // 2000 and sets lastSendTime to now + 2000. An immediate second call then sees −2000
            // elapsed and waits 5000.
            long delay = DownloadSettingsUtils.getShortTimeout() - time;
            timeOut += delay;

            lastSendTime = System.currentTimeMillis() + delay;
        } else {
            lastSendTime = System.currentTimeMillis();
        }

        Message message = handler.obtainMessage(MSG_TYPE_DETAIL, downloadRecord);
        // The total wait is the long timeout plus any spacing delay.
        handler.sendMessageDelayed(message, timeOut);
    }

    /**
     * Returns early when no click handler exists, when it reports blocked, or when the record is
     * null; the detail report runs before the regular checks.
     */
    private void handleInstallCheck(DownloadRecord downloadRecord, int step) {
        if (DownloadSdkHolder.getClickHandler() == null) {
            return;
        }

        if (DownloadSdkHolder.getClickHandler().isBlocked()) {
            return;
        }

        if (downloadRecord == null) {
            return;
        }

        if (SHOW_DETAIL_STEP == step) {
            AdDownloadInfo adDownloadInfo = ModelManager.getInstance()
                    .getAdModel(downloadRecord.adId);

            JSONObject extraObj = new JSONObject();
            int status = -1;
            try {
                extraObj.put(app.text.StringDecoder.decodeString(""), app.text.StringDecoder.decodeString(""));

                // Installed maps to status 4 and not installed to status 5; both go to the fail
                // listener as a BaseException with the JSON as its message.
                if (DownloadUtils.isPackageInstalled(DownloadSdkHolder.getContext(),
                        downloadRecord.packageName)) {
                    //installed
                    extraObj.put(app.text.StringDecoder.decodeString(""), app.text.StringDecoder.decodeString(""));
                    status = 4;
                } else {
                    //not install
                    extraObj.put(app.text.StringDecoder.decodeString(""), app.text.StringDecoder.decodeString(""));
                    status = 5;
                }
            } catch (Exception e) {
            }

            BaseException baseException = new BaseException(status, extraObj.toString());
            DownloadSdkHolder.getDownloadFailListener()
                    .onFailed(null, baseException, status);

            DownloadEventReporter.getInstance().sendEventWithTagAndExtra(app.text.StringDecoder.decodeString(""),
                    app.text.StringDecoder.decodeString(""), extraObj, adDownloadInfo);
        }

        // The checks run in a fixed order and stop at the first match: installed, invalid file
        // path, pending install prompt; only when all three fail does the last event fire.
        if (DownloadUtils.isPackageInstalled(DownloadSdkHolder.getContext(),
                downloadRecord.packageName)) {
            DownloadEventReporter.getInstance()
                    .sendEventForId(app.text.StringDecoder.decodeString(""), downloadRecord.adId);

            return;
        }

        if (!DownloadUtils.isFilePathValid(downloadRecord.filePath)) {
            DownloadEventReporter.getInstance().sendEventForId(
                    app.text.StringDecoder.decodeString(""), downloadRecord.adId);
            return;
        }

        if (InstallPromptManager.getInstance()
                .isPendingPackage(downloadRecord.packageName)) {
            DownloadEventReporter.getInstance().sendEventForId(app.text.StringDecoder.decodeString(""), downloadRecord.adId);
            return;
        }
        DownloadEventReporter.getInstance().sendEventForId(app.text.StringDecoder.decodeString(""), downloadRecord.adId);
        // The boolean result is ignored; the download id is narrowed to int for this call.
        AppDownloadManager.isDownloadResumed(
                DownloadSdkHolder.getContext(), (int) downloadRecord.downloadId);
    }


    @Override
    public void handleMessage(Message msg) {
        // Any other message type is ignored.
        if (msg.what == MSG_TYPE_DETAIL) {
            handleInstallCheck((DownloadRecord) msg.obj, msg.arg1);
        }
    }


}
