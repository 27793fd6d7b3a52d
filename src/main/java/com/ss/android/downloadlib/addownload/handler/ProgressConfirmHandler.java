/*
 * Shows a confirmation dialog when an ad download has already progressed past a configured
 * percentage. handle goes ahead only when several checks pass. The compliance flag must be clear,
 * and the model setting must enable prompts with the new activity allowed. The scaled percent must
 * also exceed a per-position limit. It then stores a PendingListener in a static field, opens the
 * dialog activity and sets the compliance flag so the same ad is not prompted again. Each listener
 * callback clears the field and reports an event; only cancel goes on to call the chain's
 * callback.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载进度确认处理器
 */
public class ProgressConfirmHandler implements DownloadHandler {


    /**
     * One static slot shared by every instance, so a new prompt replaces any listener stored
     * earlier.
     */
    public static PendingListener pendingListener;

    /**
     * Returns the value it was given, so passing null both clears the slot and returns null.
     */
    public static PendingListener setPendingListener(PendingListener pendingListener) {
        ProgressConfirmHandler.pendingListener = pendingListener;
        return pendingListener;
    }

    public static PendingListener getPendingListener() {
        return pendingListener;
    }

    @Override
    public boolean handle(final AdDownloadInfo adInfo, int style, final DownloadCallback callback) {
        if (adInfo == null) {
            return false;
        }
        // This flag is set once a prompt has been shown, which keeps the same ad from being
        // prompted a second time.
        if (adInfo.isIgnoreCompliance()) {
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
        long curBytes = info.getCurBytes();
        long totalBytes = info.getTotalBytes();
        // No bytes yet or an unknown total means no prompt, and this check also keeps the division
        // below from dividing by zero.
        if (curBytes <= 0 || totalBytes <= 0) {
            return false;
        }
        // Integer percent, for example 60 of 200 bytes gives 30, which the scaler may then adjust
        // per download id.
        int progress = (int) (curBytes * 100 / totalBytes);
        int scaleProgress = DownloadProgressScaler.scaleProgressValue(info.getId(), progress);
        // With the default limit of 50, a scaled progress of exactly 50 passes through without a
        // prompt, while 51 triggers one.
        if (scaleProgress <= getPercentLimit(adInfo.getPosition())) {
            return false;
        }
        pendingListener = new PendingListener() {
            @Override
            public void onConfirm() {
                // The slot is cleared first so a finished dialog's listener cannot be picked up
                // again.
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
        // The scaled percent, not the raw one, is formatted into the dialog message.
        TTDelegateActivity.startDownloadDialogActivity(adInfo, String.format(StringDecoder.decodeString(""), scaleProgress), StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        adInfo.setIgnoreCompliance(true);
        return true;
    }

    private int getPercentLimit(int position) {
        return DownloadSettings.getForId(position)
                .getIntOr(StringDecoder.decodeString(""), 50);
    }

    /**
     * Requires both the per-model setting to equal 1 (default 0) and the ad to allow the new
     * activity.
     */
    private boolean canPrompt(AdInfo2 adInfo) {
        return DownloadSettingsUtils.getModelSettings(adInfo).getIntOr(StringDecoder.decodeString(""), 0) == 1
                && adInfo.isNewActivityEnabled();
    }
}
