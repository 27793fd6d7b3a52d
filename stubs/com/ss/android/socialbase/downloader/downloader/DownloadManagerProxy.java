/*
 * Stand-in for the download library's DownloadManagerProxy (not served): answers, per download id, which process and
 * service run it and what its task carries. Downloads run in this process only.
 */
package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.depend.DownloadActionHandler;
import com.ss.android.socialbase.downloader.model.DownloadTask;

public class DownloadManagerProxy {
    private static final DownloadManagerProxy INSTANCE = new DownloadManagerProxy();

    public static DownloadManagerProxy getInstance() {
        return INSTANCE;
    }

    /** 1: the download runs in the main process. */
    public int getProcessType(int id) {
        return 1;
    }

    public DownloadServiceDelegate getServiceHandler(int id) {
        return DownloadManager.getDownloadServiceDelegate();
    }

    public DownloadTask getTask(int id) {
        return DownloadManager.getCallbackManager().getTask(id);
    }

    public DownloadActionHandler getDownloadActionHandler(int id) {
        DownloadTask task = getTask(id);
        return task == null ? null : task.getActionHandler();
    }

    public boolean isDownloading(int id) {
        return DownloadManager.getCallbackManager().isTaskDownloading(id);
    }

    public boolean canResume(int id) {
        return Downloader.getInstance(DownloadManager.getAppContext()).canResume(id);
    }
}
