/*
 * Keeps a process-wide store of URL-keyed listeners, per-URL counts and a timestamp, and offers
 * static helpers that delete a download's file from disk. The single instance is created lazily
 * with double-checked locking on the class. Every URL-based lookup and update ignores null or
 * empty URLs. deleteDownloadFile goes from an ad record to the downloader's DownloadInfo, then
 * hands it to deleteFile, which removes the file only when that download's settings allow it.
 */
package com.ss.android.downloadlib.addownload.cache;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import app.text.StringDecoder;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadCache {

    /**
     * Volatile so that a thread passing the unlocked null check sees a fully constructed instance.
     */
    public static volatile DownloadCache instance;

    /**
     * A ConcurrentHashMap rejects null values, so putEntry with a null listener throws
     * NullPointerException.
     */
    public ConcurrentHashMap<String, ActionListener> entries;

    public HashMap<String, Integer> counts;

    public List<String> fileNames;

    /**
     * Epoch milliseconds from System.currentTimeMillis; stays 0 until updateLastUpdateTime is
     * first called.
     */
    public long lastUpdateTime;

    /**
     * The first null check skips locking once the instance exists. The second, inside the lock,
     * stops two racing threads from each creating an instance.
     */
    public static DownloadCache getInstance() {
        if (instance == null) {
            synchronized (DownloadCache.class) {
                if (instance == null) {
                    instance = new DownloadCache();
                }
            }
        }
        return instance;
    }

    public DownloadCache() {
        lastUpdateTime = 0;
        entries = new ConcurrentHashMap<>();
        counts = new HashMap<>();
        fileNames = new CopyOnWriteArrayList<>();
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void updateLastUpdateTime() {
        lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * Returns 0 for a null or empty URL and for a URL with no stored count. The map is recreated
     * if it was set to null.
     */
    public int getCount(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        if (counts == null) {
            counts = new HashMap<>();
        }
        if (counts.containsKey(url)) {
            return counts.get(url);
        }
        return 0;
    }

    public void putEntry(String url, ActionListener listener) {
        if (!TextUtils.isEmpty(url)) {
            entries.put(url, listener);
        }
    }

    public void removeEntry(String url) {
        if (!TextUtils.isEmpty(url)) {
            entries.remove(url);
        }
    }

    /**
     * Stops at a null record or a model id of 0 or below. Otherwise it asks the downloader for the
     * DownloadInfo stored under the record's position and stops if there is none.
     */
    @WorkerThread
    public static void deleteDownloadFile(AdDownloadInfo adInfo) {
        if (adInfo == null || adInfo.getModelId() <= 0) {
            return;
        }
        Downloader downloader = Downloader.getInstance(DownloadSdkHolder.getContext());
        DownloadInfo downloadInfo = downloader.getDownloadInfo(adInfo.getPosition());
        if (downloadInfo == null) {
            return;
        }
        deleteFile(downloadInfo);
    }

    @WorkerThread
    public static void deleteFile(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        DownloadSettings settings = DownloadSettings.getForId(downloadInfo.getId());
        // the file is only deleted when the setting is non-zero
        boolean deleteFile = settings.getIntOr(StringDecoder.decodeString(""), 0) != 0;
        if (!deleteFile) {
            return;
        }
        // The path is the save directory plus the platform separator plus the file name.
        try{
            String name = downloadInfo.getSavePath() + File.separator + downloadInfo.getName();
            if (TextUtils.isEmpty(name)) {
                return;
            }
            File saveFile = new File(name);
            // isFile rules out directories, so a folder at that path is never removed. The boolean
            // result of delete is ignored.
            if (saveFile.isFile() && saveFile.exists()) {
                saveFile.delete();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

    }
}
