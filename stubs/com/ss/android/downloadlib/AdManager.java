/*
 * Stand-in for the download library's AdManager (not served): holds one DownloadTaskController per download URL,
 * binds a button's listener and model to it, and passes clicks and install results on to it.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.downloadlib.addownload.DownloadTaskController;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private final Map<String, DownloadTaskController> controllers = new ConcurrentHashMap<>();
    private final Map<String, String> packageUrls = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public void bind(Context context, int statusListenerId, DownloadStatusChangeListener listener, DownloadModel model) {
        if (model == null || TextUtils.isEmpty(model.getDownloadUrl())) {
            return;
        }
        DownloadTaskController controller = controllers.get(model.getDownloadUrl());
        if (controller == null) {
            controller = new DownloadTaskController();
            controllers.put(model.getDownloadUrl(), controller);
        }
        controller.attachContext(context).attachStatusListener(statusListenerId, listener).attachModel(model).start();
    }

    public void action(String url, long id, int action, DownloadEventConfig eventConfig, DownloadController downloadController, IDownloadButtonClickListener clickListener) {
        DownloadTaskController controller = controllers.get(url);
        if (controller != null) {
            controller.attachEventConfig(eventConfig).attachController(downloadController).setButtonClickListener(clickListener).setDownloadId(id);
            controller.onButtonClick(action);
        }
    }

    public DownloadTaskController getController(String url) {
        return TextUtils.isEmpty(url) ? null : controllers.get(url);
    }

    public void bindPackageName(DownloadInfo info, String packageName) {
        if (info != null && !TextUtils.isEmpty(packageName)) {
            packageUrls.put(packageName, info.getUrl());
        }
    }

    public void notifyInstallResult(DownloadInfo info, String packageName) {
        String url = info != null ? info.getUrl() : (packageName == null ? null : packageUrls.get(packageName));
        DownloadTaskController controller = getController(url);
        if (controller != null) {
            controller.notifyInstalled();
        }
    }
}
