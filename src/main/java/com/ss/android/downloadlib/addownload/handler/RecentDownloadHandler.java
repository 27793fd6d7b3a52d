/*
 * Consumes a download request and reports an event when the ad was first opened within a
 * configured time window; otherwise it passes the request to the next handler. Both the on/off
 * switch and the window come from per-position settings.
 */
package com.ss.android.downloadlib.addownload.handler;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.event.DownloadEventReporter;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import app.text.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最近下载处理器
 */
public class RecentDownloadHandler implements DownloadHandler {

    /**
     * Disabled unless the setting is exactly 1; the default is 0.
     */
    private boolean isEnabled(int position) {
        int enable = DownloadSettings.getForId(position)
                .getIntOr(StringDecoder.decodeString(""), 0);
        return enable == 1;
    }

    @Override
    public boolean handle(AdDownloadInfo adInfo, int style, DownloadCallback callback) {
        if (adInfo == null) {
            return false;
        }
        if (!isEnabled(adInfo.getPosition())) {
            return false;
        }
        long firstTime = adInfo.getFirstOpenTime();
        long now = System.currentTimeMillis();
        // Compares elapsed milliseconds with the setting (default 300): opened 200 ms ago gives
        // 200 <= 300, so the request is consumed, and a first-open time in the future also falls
        // inside the window.
        if (now - firstTime <= getDelayMillis(adInfo.getPosition())) {
            JSONObject extJson = new JSONObject();
            try {
                extJson.putOpt(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DownloadEventReporter.getInstance().sendEventWithLabel(StringDecoder.decodeString(""), extJson, adInfo);
            // Returns true without calling the callback, so the chain stops and onHandled is never
            // called for this request.
            return true;
        }
        return false;
    }

    private long getDelayMillis(int position) {
        int delay = DownloadSettings.getForId(position)
                .getIntOr(StringDecoder.decodeString(""), 300);
        return delay;
    }
}
