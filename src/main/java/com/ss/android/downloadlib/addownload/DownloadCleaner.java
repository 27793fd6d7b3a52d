/*
 * Deletes a finished download's file and its downloader record, then updates the UI on the main
 * thread. cleanDownload does nothing unless the extra JSON holds 1 under its configured key, or if
 * the info is null. Otherwise it removes the file at the save path and name, clears the
 * downloader's data for the id, and posts a runnable. That runnable shows a toast and switches the
 * controller registered for the download URL back to idle.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.downloadlib.AdManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;

/**
 * 下载文件及下载记录清理
 */
public class DownloadCleaner {

    /**
     * Lazily created singleton; volatile makes the double-checked locking in getInstance publish a
     * fully built object.
     */
    public static volatile DownloadCleaner instance;

    /**
     * Created on first use and bound to the main looper, so the toast and the controller update
     * below run on the UI thread.
     */
    public Handler mainHandler = null;

    public static DownloadCleaner getInstance() {
        if (instance == null) {
            synchronized(DownloadCleaner.class) {
                if (instance == null) {
                    instance = new DownloadCleaner();
                }
            }
        }
        return instance;
    }

    public void cleanDownload(final Context context, final DownloadInfo info) {

        if (!isCleanEnabled()) {
            return;
        }

        if (info == null) {
            return;
        }

        try {
            File file = new File(info.getSavePath(), info.getName());
            // isFile is false for directories and missing paths, so only a regular file is
            // deleted; an exception is printed and cleaning goes on to clear the record.
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        // Read before the record is cleared and kept in a final local, because the posted runnable
        // needs it later to look up the controller.
        final String url = info.getUrl();
        Downloader.getInstance(context).clearDownloadData(info.getId());

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String label = app.text.StringDecoder.decodeString("");
                DownloadSdkHolder.getDownloadSettings().showToast(3,
                        DownloadSdkHolder.getContext(),null, label,null, 0);

                DownloadTaskController downloadTaskController = AdManager.getInstance().getController(url);
                if (downloadTaskController != null) {
                    // With no controller registered for the URL, only the toast is shown.
                    downloadTaskController.notifyIdle();
                }
            }
        });

    }

    public boolean isCleanEnabled() {
        // A missing key reads as 0, so cleaning stays off unless the config sets the value to
        // exactly 1.
        return DownloadSdkHolder.getExtraJson().optInt(app.text.StringDecoder.decodeString(""), 0) == 1;
    }

}
