/*
 * Post-download step for downloads whose settings enable ad handling: the APK is renamed after the
 * app label read from it, and the file's media store content URI is then saved into the download's
 * JSON data. canHandle gates onDownloadComplete, which runs the rename first and the media lookup
 * only when the file's name matches the label afterwards.
 */
package com.ss.android.downloadlib.handler;

import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.downloadlib.launch.DownloadSettingsUtils;
import com.ss.android.socialbase.appdownloader.AppInstaller;
import com.ss.android.socialbase.appdownloader.install.parser.ApkInfoUtils;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteCallback;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.util.DownloadUtils;

import java.io.File;

import app.util.LogMessages;
import app.text.StringDecoder;

public class DownloadCompleteHandler implements DownloadCompleteCallback{

    /**
     * Returns true when the name already matched or the rename succeeded, in which case the stored
     * name follows; false when no label was found or the rename failed or threw. The new name
     * comes from the app label, not the package name.
     */
    private boolean renameToPackageName(DownloadInfo downloadInfo) {
        String filePath = downloadInfo.getSavePath() + File.separator + downloadInfo.getName();
        File file = new File(filePath);

        PackageInfo packageInfo = AppInstaller.getPackageInfoFromFile(downloadInfo, file);
        String newLabel = ApkInfoUtils.loadAppLabel(DownloadSdkHolder.getContext(), packageInfo, filePath);
        if (!TextUtils.isEmpty(newLabel)){
            String newName = LogMessages.orDefault("", LogMessages.sanitizeFileName(newLabel));
            if(newName.equals(downloadInfo.getName())) return true;
            boolean ret = false;
            try {
                ret = file.renameTo(new File(downloadInfo.getSavePath()
                        + File.separator + newName));
                if(ret) {
                    downloadInfo.setName(newName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }
        return false;
    }

    @Override
    public void onDownloadComplete(DownloadInfo downloadInfo) throws BaseException {
        if (null == downloadInfo) return;
        if (renameToPackageName(downloadInfo)) {
            insertMediaRecord(DownloadSdkHolder.getContext(), downloadInfo);
        }
    }

    @Override
    public boolean canHandle(DownloadInfo downloadInfo) {
        if (null != downloadInfo) {
            // Settings are looked up per download id, so ad handling can differ between downloads.
            DownloadSettings downloadSettings =
                    com.ss.android.socialbase.downloader.settings.DownloadSettings.getForId(downloadInfo.getId());
            return DownloadSettingsUtils.isAdEnabled(downloadSettings);
        }
        return false;
    }

    private void insertMediaRecord(Context context, DownloadInfo downloadInfo) {
        String realPath = downloadInfo.getSavePath() + File.separator + downloadInfo.getName();
        Uri uri;
        int id;
        // Queries the media store files collection with the file's full path as the selection
        // argument.
        Cursor query = context.getContentResolver().query(MediaStore.Files.getContentUri(StringDecoder.decodeString("")), new String[]{StringDecoder.decodeString("")}, StringDecoder.decodeString(""), new String[]{realPath}, null);
        // A found row's id becomes a content URI, stored right away.
        if (query != null && query.moveToFirst()) {
            id = query.getInt(query.getColumnIndex(StringDecoder.decodeString("")));
            uri = ContentUris.withAppendedId(MediaStore.Files.getContentUri(StringDecoder.decodeString("")), id);
            downloadInfo.safePutToDBJsonData(StringDecoder.decodeString(""), uri.toString());
        } else {
            // Otherwise the media scanner indexes the file; its callback runs later, after this
            // method has returned, so it also pushes the updated info to the download cache.
            MediaScannerConnection.scanFile(context, new String[]{realPath}, new String[]{StringDecoder.decodeString("")},
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            if (null != uri) {
                                downloadInfo.safePutToDBJsonData(StringDecoder.decodeString(""), uri.toString());
                                DownloadManager.getDownloadCache().updateDownloadInfo(downloadInfo);
                            }
                        }
                    });
        }
        // The cursor is closed after either branch.
        DownloadUtils.closeCursors(new Cursor[]{query});
    }

}
