/*
 * Stand-in for the download library's AppDownloader (not served): the library's entry. Creating it joins the
 * downloadlib handlers to the download engine; prepare binds a button to its model's task controller and download
 * passes the button's click on.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.downloadlib.addownload.DownloadStatusReporter;
import com.ss.android.downloadlib.handler.DownloadDialogFactory;
import com.ss.android.downloadlib.handler.DownloadEventCallback;
import com.ss.android.downloadlib.handler.DownloadEventListener;
import com.ss.android.downloadlib.handler.DownloadMimeHandler;
import com.ss.android.downloadlib.handler.DownloadStatusListener;
import com.ss.android.socialbase.appdownloader.AppDownloadManager;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

public class AppDownloader {
    private static final String PREFS = "download_lib_app_downloader";
    private static final String KEY_CUTOFF = "cutoff_time";
    private static volatile AppDownloader instance;
    private final Context context;

    private AppDownloader(Context context) {
        DownloadSdkHolder.init(context);
        this.context = DownloadSdkHolder.getContext();
        AppDownloadManager manager = AppDownloadManager.getInstance();
        manager.init(this.context, "", new DownloadDialogFactory(), new DownloadEventCallback(this.context), new AppDownloadStatusHandler());
        manager.setInstallListener(new DownloadStatusListener());
        manager.setReserveWifiListener(new DownloadStatusReporter());
        DownloadManager.setEventReporter(new DownloadEventListener());
        DownloadManager.addDownloadCompleteHandler(new DownloadMimeHandler());
        AdDownloadManager.getInstance();
    }

    public static AppDownloader create(Context context) {
        return getInstance(context);
    }

    public static AppDownloader getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDownloader.class) {
                if (instance == null) {
                    instance = new AppDownloader(context != null ? context : DownloadSdkHolder.getContext());
                }
            }
        }
        return instance;
    }

    public DownloadInfo getDownloadInfo(String url) {
        List<DownloadInfo> infos = Downloader.getInstance(context).getDownloadInfoList(url);
        return infos == null || infos.isEmpty() ? null : infos.get(0);
    }

    public void prepare(Context context, int statusListenerId, DownloadStatusChangeListener listener, DownloadModel model) {
        AdManager.getInstance().bind(context, statusListenerId, listener, model);
    }

    public void download(String url, long id, int action, DownloadEventConfig eventConfig, DownloadController controller) {
        download(url, id, action, eventConfig, controller, null);
    }

    public void download(String url, long id, int action, DownloadEventConfig eventConfig, DownloadController controller, IDownloadButtonClickListener clickListener) {
        AdManager.getInstance().action(url, id, action, eventConfig, controller, clickListener);
    }

    // Downloads finished before this time are not offered for install again.
    public long getCutoffTime() {
        return prefs().getLong(KEY_CUTOFF, 0L);
    }

    public void reset() {
        prefs().edit().putLong(KEY_CUTOFF, System.currentTimeMillis()).apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
