/*
 * Sends a duration event for an ad download when the measured gap is large enough; the single
 * instance is built lazily with double-checked locking on a volatile field.
 */
package com.ss.android.downloadlib.addownload.model;

import app.text.StringDecoder;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.event.DownloadEventReporter;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载时长上报类
 */
public class DurationReporter {


    public static volatile DurationReporter ins;

    public static DurationReporter getInstance() {
        if (ins == null) {
            synchronized (InstalledPackageCache.class) {
                if (ins == null) {
                    ins = new DurationReporter();
                }
            }
        }
        return ins;
    }

    /**
     * 上报耗时
     */
    public void reportDuration(int duration, int totalTime, AdDownloadInfo adDownloadModel) {
        if (adDownloadModel == null) {
            return;
        }
        // Settings are looked up by the model's position, and a zero enable setting turns
        // reporting off.
        DownloadSettings settings = DownloadSettings.getForId(adDownloadModel.getPosition());
        int isReport = settings.getIntOr(StringDecoder.decode(""), 0);

        if (isReport == 0) {
            return;
        }

        // Reports only when duration is positive and totalTime - duration exceeds the limit, 500
        // by default. Example: duration 1200 and totalTime 2000 give 800 and are sent; duration
        // 1600 gives 400 and is not.
        int interval = totalTime - duration;
        int reportLimit = settings.getIntOr(StringDecoder.decode(""), 500);
        if (!(duration > 0 && interval > reportLimit)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), interval);
            jsonObject.put(StringDecoder.decode(""), totalTime);
            jsonObject.put(StringDecoder.decode(""), 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DownloadEventReporter.getInstance().sendEventWithExtra(StringDecoder.decode(""), jsonObject, adDownloadModel);
    }
}
