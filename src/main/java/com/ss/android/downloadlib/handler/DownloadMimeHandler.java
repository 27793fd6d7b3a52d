/*
 * Completion step for downloads whose mime type is enabled in their settings: the file is handed
 * to the security checker under a new, extension-free name, and the download info then takes that
 * name, a new mime type and no MD5. Nothing happens without both a download info and a security
 * checker.
 */
package com.ss.android.downloadlib.handler;

import com.ss.android.download.api.config.SecurityChecker;
import com.ss.android.download.api.uri.JsonUtils;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.launch.DownloadUtils;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteCallback;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.File;

import org.json.JSONObject;

import app.util.LogMessages;
import app.text.StringDecoder;

public class DownloadMimeHandler implements DownloadCompleteCallback {

    @Override
    public void onDownloadComplete(DownloadInfo downloadInfo) throws BaseException {
        SecurityChecker securityChecker = DownloadSdkHolder.getSecurityChecker();
        if (null == downloadInfo || null == securityChecker) return;
        String packageName = downloadInfo.getPackageName();
        String targetFilePath = downloadInfo.getTargetFilePath();
        File targetFile = buildTargetFile(packageName, targetFilePath);
        AdDownloadInfo adInfo = ModelManager.getInstance().findByInfo(downloadInfo);
        // Stays null when the download has no ad model, and is passed to checkFile as null.
        JSONObject extraJson = null;
        if (null != adInfo) {
            extraJson = DownloadUtils.copyJson(adInfo.getExtra());
        }
        securityChecker.checkFile(packageName, targetFilePath, targetFile, extraJson);
        // These updates happen only after checkFile returns.
        downloadInfo.setMimeType(StringDecoder.decodeString(""));
        downloadInfo.setName(targetFile.getName());
        downloadInfo.setMd5(null);
    }

    @Override
    public boolean canHandle(DownloadInfo downloadInfo) {
        if (null != downloadInfo) {
            DownloadSettings settings = DownloadSettings.getForId(downloadInfo.getId());
            return JsonUtils.isSettingEnabled(settings, downloadInfo.getMimeType());
        }
        return false;
    }

    /**
     * Keeps the directory and drops the last extension: "/d/app.bin" becomes "/d/app", "a.b.c"
     * becomes "a.b". A name with no dot, or whose only dot is first as in ".apk", is replaced by
     * the package name; the result is sanitized for file names.
     */
    private File buildTargetFile(String packageName, String oldPath) {
        File oldFile = new File(oldPath);
        String name = oldFile.getName();
        int index = name.lastIndexOf('.');
        String fileName = index > 0 ? name.substring(0, index) : packageName;
        fileName = LogMessages.orDefault("", LogMessages.sanitizeFileName(fileName));
        return new File(oldFile.getParent(), fileName);
    }

}
