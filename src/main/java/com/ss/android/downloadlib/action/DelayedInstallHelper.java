/*
 * Decides, from an ad's model settings, how to watch for its package being installed after an
 * install step, and reports what it sees. checkInstallAndNotify is the entry point: it tells the
 * callback whether the app came to the foreground, starts a delayed polling chain through
 * postRetryCheck, and, while the app stays in the background, waits for it to return. Each delay,
 * window and retry getter here passes a fixed default to the settings lookup.
 */
package com.ss.android.downloadlib.action;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.TaskExecutor;
import com.ss.android.downloadlib.event.DownloadEventReporter;
import com.ss.android.downloadlib.launch.DownloadSettingsUtils;
import com.ss.android.downloadlib.launch.DownloadUtils;
import com.ss.android.socialbase.downloader.monitor.ForegroundMonitor;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.StringDecoder;

public class DelayedInstallHelper {

    public static Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * These switches count as on only when their setting is exactly 1; 0, 2 or any other value is
     * off.
     */
    public static boolean isDirectInstallEnabled(AdDownloadInfo adInfo) {
        int enabled = DownloadSettingsUtils.getModelSettings(adInfo)
                .getInt(StringDecoder.decodeString(""));
        return enabled == 1;
    }

    public static boolean isAutoInstallEnabled(AdDownloadInfo adInfo) {
        int enabled = DownloadSettingsUtils.getModelSettings(adInfo)
                .getInt(StringDecoder.decodeString(""));
        return enabled == 1;
    }

    public static boolean isBackgroundInstallEnabled(AdDownloadInfo adInfo) {
        int enabled = DownloadSettingsUtils.getModelSettings(adInfo)
                .getInt(StringDecoder.decodeString(""));
        return enabled == 1;
    }

    public static boolean isReserveEnabled(AdDownloadInfo adInfo) {
        int enabled = DownloadSettingsUtils.getModelSettings(adInfo)
                .getInt(StringDecoder.decodeString(""));
        return enabled == 1;
    }

    /**
     * A null ad gets 3000 ms without a settings lookup; otherwise the setting is in seconds
     * (default 3), so a value of 5 yields 5000 ms.
     */
    public static long getDelayMillis(AdDownloadInfo adInfo) {
        if (adInfo == null) return 3000L;
        return DownloadSettingsUtils.getModelSettings(adInfo)
                .getIntOr(StringDecoder.decodeString(""), 3) * 1000;
    }

    /**
     * Same value as getMaxWaitMillis: 300000 ms, five minutes, by default.
     */
    public static long getWaitMillis(AdDownloadInfo adInfo) {
        return getMaxWaitMillis(adInfo);
    }

    public static int getDelaySeconds(AdDownloadInfo adInfo) {
        return DownloadSettingsUtils.getModelSettings(adInfo)
                .getIntOr(StringDecoder.decodeString(""), 1);
    }

    public static int getRetryCount(AdDownloadInfo adInfo) {
        return getMaxRetryCount(adInfo);
    }

    public static long getMaxWaitMillis(AdDownloadInfo adInfo) {
        return DownloadSettingsUtils.getModelSettings(adInfo)
                .getLongOr(StringDecoder.decodeString(""), 300000L);
    }

    public static int getMaxRetryCount(AdDownloadInfo adInfo) {
        return DownloadSettingsUtils.getModelSettings(adInfo)
                .getIntOr(StringDecoder.decodeString(""), 10);
    }

    /**
     * The callback's first result is true only when the app was in the background before the
     * permission step and in the foreground after it; the foreground listener below may later send
     * it a second result of true.
     */
    public static void checkInstallAndNotify(final AdDownloadInfo adInfo, @NonNull final ActionCallback encryptor) {
        boolean before = ForegroundMonitor.getInstance().isForeground();
        // The permission step runs only from the background on Android 10 (Q) or later.
        if (!before && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            DownloadUtils.ensureInstallPermission();
        }
        boolean after = ForegroundMonitor.getInstance().isForeground();
        boolean hasPopup = !before && after;
        if (adInfo != null) {
            adInfo.setDeepLinkEnabled(hasPopup);
        }
        encryptor.onResult(hasPopup);
        if (adInfo == null) return;
        // The poll chain starts whatever the foreground state, using the maximum retry count.
        postRetryCheck(adInfo, getMaxRetryCount(adInfo));
        if (after) return;
        final long startTime = System.currentTimeMillis();
        ForegroundMonitor.getInstance().addListener(new ForegroundMonitor.ForegroundListener() {
            @Override
            public void onForeground() {
                boolean isInstalledNew = DownloadUtils.isPackageInstalled(adInfo.getPackageName());
                long delayWait = getDelayMillis(adInfo);
                // Acts when the package is still missing or appeared within the delay. With
                // defaults, returning after 2000 ms with it installed passes (3000 >= 2000);
                // returning after 10000 ms with it installed does nothing.
                if (!isInstalledNew || delayWait >= System.currentTimeMillis() - startTime) {
                    long waitMillis = getWaitMillis(adInfo);
                    // Beyond the wait window only an event is sent; within it the ad is flagged,
                    // the callback gets true and a new poll chain starts.
                    if (System.currentTimeMillis() - startTime > waitMillis) {
                        DownloadEventReporter.getInstance().sendEventByName(StringDecoder.decodeString(""), adInfo);
                    } else {
                        adInfo.setDeepLinkEnabled(true);
                        DownloadEventReporter.getInstance().sendEventByName(StringDecoder.decodeString(""), adInfo);
                        encryptor.onResult(true);
                        scheduleCheck(adInfo, getRetryCount(adInfo));
                    }
                }
            }

            @Override
            public void onBackground() {

            }
        });
    }

    public static void scheduleCheck(AdDownloadInfo adInfo, int retryCount) {
        postRetryCheck(adInfo, retryCount);
    }

    /**
     * Checks once per delay until the package is found or the count runs out, recursing through
     * scheduleCheck with one fewer; with 10 retries and 1 s that is at most ten checks about a
     * second apart, and a count of 0 or less posts nothing.
     */
    public static void postRetryCheck(@NonNull final AdDownloadInfo info, final int retryCount) {
        if (retryCount <= 0) return;
        int delaySeconds = getDelaySeconds(info);
        long delayMillis = delaySeconds * 1000;
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DownloadUtils.isPackageInstalled(info.getPackageName())) {
                    JSONObject extra = new JSONObject();
                    try {
                        // 1 when the deep-link flag was set, 2 otherwise.
                        extra.putOpt(StringDecoder.decodeString(""),
                                info.isDeepLinkEnabled() ? 1 : 2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DownloadEventReporter.getInstance()
                            .sendEventWithLabel(StringDecoder.decodeString(""), extra, info);
                } else {
                    scheduleCheck(info, retryCount - 1);
                }
            }
        }, delayMillis);
    }
}
