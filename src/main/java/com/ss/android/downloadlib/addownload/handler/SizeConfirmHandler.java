/*
 * Shows an alert before a download whose total size is within a per-position limit continues.
 * handle goes ahead only when the redirect-fallback flag is clear and prompts are enabled for the
 * model. The scaled downloaded bytes must be positive, and the total must be positive and no
 * larger than the limit. It then stores a PendingListener in a static field and opens an alert
 * activity showing the remaining size from formatSize. Finally it sets the flag so the ad is not
 * prompted twice. Each listener callback clears the field and reports an event; cancel also calls
 * the chain's callback.
 */
package com.ss.android.downloadlib.addownload.handler;

import android.content.Context;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadad.api.model.AdInfo2;
import com.ss.android.downloadlib.AppDownloader;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.DownloadProgressScaler;
import com.ss.android.downloadlib.addownload.listener.PendingListener;
import com.ss.android.downloadlib.event.DownloadEventReporter;
import com.ss.android.downloadlib.launch.DownloadSettingsUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import app.text.StringDecoder;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件大小确认处理器
 */
public class SizeConfirmHandler implements DownloadHandler {


    /**
     * One static slot shared by every instance; a new prompt overwrites any listener stored
     * earlier.
     */
    public static PendingListener pendingListener;

    public static PendingListener setPendingListener(PendingListener pendingListener) {
        SizeConfirmHandler.pendingListener = pendingListener;
        return pendingListener;
    }

    public static PendingListener getPendingListener() {
        return pendingListener;
    }

    @Override
    public boolean handle(
            final AdDownloadInfo adInfo, int style, final DownloadCallback callback) {
        if (adInfo == null) {
            return false;
        }
        // This flag is set after an alert is shown, so each ad is prompted by this handler at most
        // once.
        if (adInfo.isRedirectFallback()) {
            return false;
        }
        if (!canPrompt(adInfo)) {
            return false;
        }
        DownloadInfo info = AppDownloader.getInstance((Context) null)
                .getDownloadInfo(adInfo.getDownloadUrl());
        if (info == null) {
            return false;
        }
        // Downloaded bytes pass through the scaler with the id and total, while restBytes holds
        // the total size rather than the remaining amount.
        long curBytes = DownloadProgressScaler.scaleBytes(info.getId(), info.getCurBytes(), info.getTotalBytes());
        long restBytes = info.getTotalBytes();

        // The total is compared against the limit in bytes; with the default of 100 the ceiling is
        // 104,857,600, so a file of exactly that size still prompts.
        if (curBytes <= 0 || restBytes <= 0 || restBytes > getSizeLimitMb(adInfo.getPosition())) {
            return false;
        }
        pendingListener = new PendingListener() {
            @Override
            public void onConfirm() {
                setPendingListener(null);

                JSONObject extJson = new JSONObject();
                try {
                    extJson.putOpt(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    extJson.putOpt(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DownloadEventReporter.getInstance().sendEventWithLabel(StringDecoder.decodeString(""), extJson, adInfo);
            }

            @Override
            public void onCancel() {
                setPendingListener(null);

                JSONObject extJson = new JSONObject();
                try {
                    extJson.putOpt(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    extJson.putOpt(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DownloadEventReporter.getInstance().sendEventWithLabel(StringDecoder.decodeString(""), extJson, adInfo);

                // Only cancel resumes the chain's callback; confirm returns without calling
                // onHandled.
                callback.onHandled(adInfo);
            }
        };

        // Remaining bytes are the total minus the scaled downloaded bytes, for example a 10 MiB
        // total with 4 MiB done gives 6,291,456.
        String restFormatBytes = formatSize(restBytes - curBytes);
        TTDelegateActivity.startAlertDialogActivity(adInfo, String.format(StringDecoder.decodeString(""), restFormatBytes), StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        adInfo.setRedirectFallback(true);
        return true;
    }

    /**
     * Converts the setting from megabytes to bytes in int arithmetic, so the default 100 becomes
     * 104,857,600.
     */
    private int getSizeLimitMb(int position) {
        int limit = DownloadSettings.getForId(position)
                .getIntOr(StringDecoder.decodeString(""), 100);
        return limit * 1024 * 1024;
    }

    /**
     * Requires both the per-model setting to equal 1 (default 0) and the ad to allow the new
     * activity.
     */
    private boolean canPrompt(AdInfo2 adInfo) {
        return DownloadSettingsUtils.getModelSettings(adInfo).getIntOr(StringDecoder.decodeString(""), 0) == 1
                && adInfo.isNewActivityEnabled();
    }

    /**
     * Picks the unit from the size. At 1 GiB or more, and at 1 MiB or more, it uses integer
     * division and drops any fraction, so 1,610,612,736 bytes gives 1. Smaller values become a
     * fractional megabyte count shaped by the decimal pattern, so 524,288 bytes gives 0.5 before
     * formatting.
     */
    public static String formatSize(long bytesValue) {
        DecimalFormat df = new DecimalFormat(StringDecoder.decodeString(""));
        if (bytesValue >= 1024 * 1024 * 1024) {
            return bytesValue / (1024 * 1024 * 1024) + StringDecoder.decodeString("");
        } else if (bytesValue >= 1024 * 1024) {
            return bytesValue / (1024 * 1024) + StringDecoder.decodeString("");
        } else {
            float value = bytesValue / 1024f / 1024f;
            return df.format(value) + StringDecoder.decodeString("");
        }
    }
}
