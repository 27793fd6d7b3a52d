/*
 * Stand-in for the download library's DownloadStatusHelper (not served): a task controller's helper that starts its
 * model's download through the engine, asks for storage permission, and passes the engine's status on to the
 * button's listeners.
 */
package com.ss.android.downloadlib.addownload;

import android.Manifest;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.ss.android.download.api.config.PermissionCallback2;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.model.DownloadTask2;
import com.ss.android.downloadlib.launch.DownloadUtils;
import com.ss.android.downloadlib.launch.GlobalConfig;
import com.ss.android.socialbase.appdownloader.DownloadRequestBuilder;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.task.WeakHandler;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownloadStatusHelper {
    private final DownloadTaskController controller;
    private long downloadId;
    private int engineId;

    public DownloadStatusHelper(DownloadTaskController controller) {
        this.controller = controller;
    }

    public static List<DownloadStatusChangeListener> copyListeners(Map<Integer, Object> listeners) {
        List<DownloadStatusChangeListener> result = new ArrayList<>();
        for (Object value : listeners.values()) {
            Object listener = value instanceof SoftReference ? ((SoftReference<?>) value).get() : value;
            if (listener instanceof DownloadStatusChangeListener) {
                result.add((DownloadStatusChangeListener) listener);
            }
        }
        return result;
    }

    public void bindDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    // An app that is installed already opens through the item click; anything else downloads.
    public boolean shouldRestart(DownloadInfo info) {
        DownloadModel model = controller.downloadModel;
        return model != null && (info != null || TextUtils.isEmpty(model.getPackageName())
                || !DownloadUtils.isPackageInstalled(DownloadSdkHolder.getContext(), model.getPackageName()));
    }

    public void prepareStart(DownloadInfo info, boolean clicked) {
        if (info != null) {
            engineId = info.getId();
            Downloader.getInstance(DownloadSdkHolder.getContext()).setMainThreadListener(info.getId(), controller.downloadListener);
        }
    }

    // Starts the model's download in the engine; the engine's id, 0 when it did not start.
    public int resolveStatus(Context context, IDownloadListener listener) {
        DownloadModel model = controller.downloadModel;
        if (context == null || model == null || TextUtils.isEmpty(model.getDownloadUrl())) {
            return 0;
        }
        DownloadRequestBuilder request = new DownloadRequestBuilder(context, model.getDownloadUrl())
                .setAppTitle(model.getName())
                .setPackageNameHint(model.getPackageName())
                .setWifiOnly(model.isNeedWifi())
                .setPrimaryListener(listener);
        if (!TextUtils.isEmpty(model.getFilePath())) {
            request.setSavePath(model.getFilePath());
        }
        DownloadTask2 task = new DownloadTask2(downloadId, model, controller.eventConfig, controller.downloadController);
        engineId = AdDownloadUtils.startDownload(task, false, request);
        return engineId;
    }

    public void startNow() {
        if (engineId != 0) {
            DownloadInfo info = Downloader.getInstance(DownloadSdkHolder.getContext()).getDownloadInfo(engineId);
            if (info != null) {
                Message msg = Message.obtain();
                msg.what = 3;
                msg.obj = info;
                controller.eventHandler.sendMessage(msg);
            }
        }
    }

    // After a start: the item's own page opens when nothing runs for it.
    public boolean handleIdle(boolean taskActive) {
        return !taskActive && engineId == 0;
    }

    public void releaseInfo(DownloadInfo info) {
        if (info != null) {
            Downloader.getInstance(DownloadSdkHolder.getContext()).removeTaskMainListener(info.getId());
        }
        engineId = 0;
    }

    public void notifyBound(DownloadInfo info) {
        if (info != null) {
            Downloader.getInstance(DownloadSdkHolder.getContext()).setMainThreadListener(info.getId(), controller.downloadListener);
        }
    }

    public void refreshInfo(DownloadInfo info) {
        engineId = info == null ? 0 : info.getId();
    }

    public String getSavePath() {
        return DownloadSdkHolder.getDownloadDirectory();
    }

    public void checkPermission(PermissionCallback2 callback) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (com.ss.android.socialbase.downloader.util.DownloadUtils.hasPermission(DownloadSdkHolder.getContext(), permission)) {
            callback.onGranted();
            return;
        }
        String key = String.valueOf(System.nanoTime());
        GlobalConfig.addPermissionCallback(key, callback);
        TTDelegateActivity.startPermissionActivity(key, new String[]{permission});
    }

    // A click that a prompt handles instead: none is shown here, the click goes on.
    public boolean tryStartWithPrompt(Context context, int action, boolean defaultScene) {
        return false;
    }

    public void dispatchMessage(Message msg, DownloadShortInfo shortInfo, Map<Integer, Object> listeners) {
        updateStatus((DownloadInfo) msg.obj, shortInfo, copyListeners(listeners));
    }

    public void updateStatus(DownloadInfo info, DownloadShortInfo shortInfo, List<DownloadStatusChangeListener> listeners) {
        if (info == null) {
            return;
        }
        shortInfo.id = downloadId;
        shortInfo.status = info.getStatus();
        shortInfo.currentBytes = info.getCurBytes();
        shortInfo.totalBytes = info.getTotalBytes();
        shortInfo.fileName = info.getTargetFilePath();
        if (info.getStatus() == 0 || info.getStatus() == -4) {
            for (DownloadStatusChangeListener listener : listeners) {
                listener.onIdle();
            }
        }
    }

    // Passes each engine callback to the controller's handler as a status message.
    public static class StatusDownloadListener implements IDownloadListener {
        private final WeakHandler handler;

        public StatusDownloadListener(WeakHandler handler) {
            this.handler = handler;
        }

        private void send(DownloadInfo info) {
            if (info != null) {
                Message msg = handler.obtainMessage(3, info);
                handler.sendMessage(msg);
            }
        }

        @Override public void onWaiting(DownloadInfo info) { send(info); }
        @Override public void onDownloading(DownloadInfo info) { send(info); }
        @Override public void onPaused(DownloadInfo info) { send(info); }
        @Override public void onCanceled(DownloadInfo info) { send(info); }
        @Override public void onSuccessed(DownloadInfo info) { send(info); }
        @Override public void onFailed(DownloadInfo info, BaseException e) { send(info); }
        @Override public void onFirstStart(DownloadInfo info) { send(info); }
        @Override public void onFirstSuccess(DownloadInfo info) { send(info); }
        @Override public void onProgress(DownloadInfo info) { send(info); }
        @Override public void onRetryDelay(DownloadInfo info, BaseException e) { send(info); }
        @Override public void onIntercepted(DownloadInfo info, BaseException e) { send(info); }
        @Override public void onInstalled(DownloadInfo info) { send(info); }
    }
}
