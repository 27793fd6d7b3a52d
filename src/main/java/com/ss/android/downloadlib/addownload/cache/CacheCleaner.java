/*
 * Frees storage used by downloads. cleanExpiredDownloads removes the temp files of unfinished
 * downloads that are past a per-download age limit and clears their download records.
 * cleanFinishedFiles removes completed files that are past that limit or whose package is already
 * installed, and cleanExternalCache empties the app's external cache directory. The first two
 * delete through wipeFile, which truncates a file through an output stream before deleting it, and
 * the last through deleteRecursively. The age limit is read per download id from DownloadSettings
 * in hours, and seven days are used when the setting is zero or negative.
 */
package com.ss.android.downloadlib.addownload.cache;

import android.content.Context;

import app.util.LogMessages;
import app.text.StringDecoder;

import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.downloadlib.launch.DownloadUtils;
import com.ss.android.socialbase.appdownloader.AppDownloadManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class CacheCleaner {

    /**
     * Walks the uncompleted downloads that AppDownloadManager returns; a null or empty list does
     * nothing. Age is measured from the temp file's last modification time, so a recently written
     * temp file is kept.
     */
    public static void cleanExpiredDownloads() {
        List<DownloadInfo> downloadInfoList =
                AppDownloadManager.getInstance().getUnCompletedInfos(DownloadSdkHolder.getContext());
        if (downloadInfoList != null && downloadInfoList.size() > 0) {
            long currentTime = System.currentTimeMillis();
            for (int i = 0; i < downloadInfoList.size(); i++) {
                DownloadInfo downloadInfo = downloadInfoList.get(i);
                String tempPath = downloadInfo.getTempPath();
                String tempName = downloadInfo.getTempName();
                File file = new File(tempPath, tempName);
                // lastModified gives 0 for a missing file, but such files are skipped below before
                // the age test, so that 0 never counts as very old.
                long lastModifyTime = file.lastModified();
                DownloadSettings settings = DownloadSettings.getForId(downloadInfo.getId());
                int invalidTime = settings.getIntOr(StringDecoder.decode(""), 0);
                // The setting is in hours, so 24 becomes 24 * 3,600,000 = 86,400,000 ms; the 60L
                // keeps the product in long arithmetic so large hour values do not overflow an
                // int.
                long invalidTimeStamp = invalidTime * 60L * 60 * 1000;
                if (invalidTimeStamp <= 0) {
                    // 如果时间戳配置为负数或者0, 设置为7天
                    invalidTimeStamp = 7 * 24 * 60 * 60 * 1000;
                }
                // Directories and missing paths are skipped, so only an existing regular temp file
                // is removed and its record cleared.
                if (!file.isFile() || !file.exists()) {
                    continue;
                }
                // Example: with the 7-day default of 604,800,000 ms, a file last touched 3 days
                // ago gives a smaller difference and is kept.
                if (currentTime - lastModifyTime < invalidTimeStamp) {
                    continue;
                }

                wipeFile(file);
                // The record is cleared even if the delete inside wipeFile failed, because
                // wipeFile does not report whether it succeeded.
                Downloader.getInstance(DownloadSdkHolder.getContext()).clearDownloadData(downloadInfo.getId());
            }
        }
    }

    /**
     * Walks successful downloads filtered by a MIME type string passed to the downloader, and
     * skips null entries and files that no longer exist. Unlike cleanExpiredDownloads, it leaves
     * the download records in place and only deletes the file.
     */
    public static void cleanFinishedFiles() {
        List<DownloadInfo> downloadInfoList =
                Downloader.getInstance(DownloadSdkHolder.getContext()).getSuccessedDownloadInfosWithMimeType(
                        StringDecoder.decode("")
                );
        if (downloadInfoList == null || downloadInfoList.isEmpty()) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        for (int i = 0; i < downloadInfoList.size(); i++) {
            DownloadInfo downloadInfo = downloadInfoList.get(i);
            if (downloadInfo == null) {
                continue;
            }
            // The same full path is passed to isApkInstalled below, so the install check and the
            // deletion concern the same file.
            String completeFilePath = downloadInfo.getSavePath() + File.separator + downloadInfo.getName();
            File completeFile = new File(completeFilePath);
            if (!completeFile.exists()) {
                continue;
            }

            long lastModifyTime = completeFile.lastModified();
            DownloadSettings settings = DownloadSettings.getForId(downloadInfo.getId());
            int invalidTime = settings.getIntOr(StringDecoder.decode(""), 0);
            long invalidTimeStamp = invalidTime * 60L * 60 * 1000;
            if (invalidTimeStamp <= 0) {
                // 如果时间戳配置为负数或者0, 设置为7天
                invalidTimeStamp = 7 * 24 * 60 * 60 * 1000;
            }

            // shouldClean is true when the file is at least as old as the limit or its package is
            // already installed. Example: a 2-day-old file under a 7-day limit is kept unless
            // isApkInstalled returns true.
            boolean shouldClean = !(currentTime - lastModifyTime < invalidTimeStamp && !DownloadUtils.isApkInstalled(DownloadSdkHolder.getContext(), completeFilePath));

            if (!shouldClean) {
                continue;
            }

            wipeFile(completeFile);
        }
    }

    /**
     * 清除app外部缓存文件
     *
     * @param context
     */
    public static void cleanExternalCache(Context context) {
        // getExternalCacheDir can return null when external storage is unavailable, so a null
        // context or a null directory leaves nothing to do; any exception while deleting is
        // printed and swallowed.
        if (context != null) {
            File externalCacheFile = context.getExternalCacheDir();
            if (externalCacheFile != null) {
                try {
                    // deleteRecursively removes the cache directory itself at the end, not only
                    // its contents.
                    deleteRecursively(externalCacheFile.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Opening a FileOutputStream truncates the file before the string's bytes are written, so the
     * file shrinks to those bytes even if the later delete fails.
     */
    public static void wipeFile(File file) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            String s = StringDecoder.decode("");
            fileOutputStream.write(s.getBytes());
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Throwable t) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            throw t;
        }
        // The result of delete is ignored, so callers cannot tell whether the file was removed.
        file.delete();

    }

    /**
     * Deletes a file or a whole directory tree depth-first, children before the directory itself,
     * because File.delete cannot remove a non-empty directory. A missing path returns at once, and
     * when list returns null the directory is left in place.
     */
    public static void deleteRecursively(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }

        String[] files = file.list();
        if (files == null) {
            return;
        }

        for (final String aFile : files) {
            if (aFile == null) {
                continue;
            }
            // The child path is joined with or without an added separator, depending on whether
            // path already ends with one.
            String subFilePath = "";
            if (path.endsWith(File.separator)) {
                subFilePath = LogMessages.concatPath(path, aFile);
            } else {
                subFilePath = LogMessages.joinWithSeparator(LogMessages.normalizePath(path), File.separator, aFile);
            }

            final File subFile = new File(subFilePath);
            if (subFile.isFile()) {
                subFile.delete();
            }
            // Subdirectories recurse with the joined path, so nested trees are emptied before
            // their parent is deleted.
            if (subFile.isDirectory()) {
                deleteRecursively(subFilePath);
            }
        }

        // This succeeds only if every child was removed; otherwise the directory stays.
        file.delete();
    }
}
