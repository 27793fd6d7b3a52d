/*
 * Decides when a download may start by comparing the space it needs with a stored value and
 * freeing space first when that value is too small. start returns at once when the config flags
 * are off. Otherwise it uses the known size, or a HEAD request for the length, and runs startTask,
 * racing that against a delayed fallback. The hasStarted flag makes sure only the first of these
 * two paths goes on. startTask computes the expected space, runs finishTask to clean caches when
 * short, and lets the external download callback intercept. readyCallback.onReady is skipped only
 * when that callback intercepts. The static helpers give anonymous classes access to private
 * state.
 */
package com.ss.android.downloadlib.addownload;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.cache.ActionListener;
import com.ss.android.downloadlib.addownload.cache.CacheCleaner;
import com.ss.android.downloadlib.addownload.cache.DownloadCache;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.addownload.model.DownloadStorage;
import com.ss.android.downloadlib.addownload.model.DownloadTask2;
import com.ss.android.downloadlib.event.DownloadEventReporter;
import com.ss.android.downloadlib.launch.DownloadSettingsUtils;
import com.ss.android.downloadlib.launch.DownloadUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.network.HeaderCallback;
import com.ss.android.socialbase.downloader.network.connection.HeadRequestHelper;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadTaskChecker {

    /**
     * Guard shared by the timeout runnable, the header callback and startTask; whichever sets it
     * first wins, and the others back off.
     */
    public AtomicBoolean hasStarted = new AtomicBoolean(false);
    /**
     * Only reset by start and changed through setFinished; the checks in this class never read it.
     */
    public AtomicBoolean finished = new AtomicBoolean(false);
    public Handler handler;

    /**
     * Must be set before start reaches its size checks, because start reads the model, event
     * config and controller from it.
     */
    public DownloadTask2 adInfo;

    public DownloadTaskChecker(Handler handler) {
        this.handler = handler;
    }

    public void setAdInfo(DownloadTask2 adInfo) {
        this.adInfo = adInfo;
    }

    public boolean isFinished() {
        return finished.get();
    }

    public void setFinished(boolean finished) {
        this.finished.set(finished);
    }

    /**
     * Flow: a null callback means nothing to notify; either config flag off means onReady at once;
     * otherwise the size check runs, with a delayed runnable as fallback. The config value read by
     * getLongSetting is the timeout in milliseconds for that fallback.
     */
    public void start(final int configId, final long downloadedSize, long size, final DownloadTaskController.ReadyCallback readyCallback) {

        finished.set(false);
        if (readyCallback == null) {
            return;
        }

        boolean cacheHit = DownloadSettingsUtils.isFlagEnabledInt(configId);

        if (!cacheHit || !DownloadSettingsUtils.isFlagEnabledLong(configId)) {
            readyCallback.onReady();
            return;
        }

        long delay = DownloadSettingsUtils.getLongSetting(configId);

        // Cleared before either path starts so that the race between the length request and the
        // delayed fallback starts fresh for each call.
        hasStarted.set(false);
        final String downloadUrl = adInfo.model.getDownloadUrl();
        // Reuses the model already registered for the URL, or creates and registers one, so later
        // events and storage refer to the same object.
        AdDownloadInfo localInfo = ModelManager.getInstance().findByUrl(downloadUrl);
        if (localInfo == null) {
            localInfo = new AdDownloadInfo(adInfo.model, adInfo.eventConfig, adInfo.controller, 0);
            ModelManager.getInstance().addAdModel(localInfo);
        }

        final AdDownloadInfo finalLocalInfo = localInfo;
        // Cleared here and set again only when the external callback intercepts, so a retry flag
        // from an earlier run never carries over.
        finalLocalInfo.setPendingRetry(false);

        if (DownloadSdkHolder.getDownloadCallback() != null) {
            DownloadSdkHolder.getDownloadCallback().onStart(finalLocalInfo.getModelId());
        }

        //清除cache
        DownloadCache.getInstance().removeEntry(finalLocalInfo.getDownloadUrl());

        // Read once before branching; it only matters when no size was passed in.
        final boolean needLength = DownloadSettingsUtils.isFlagEnabled(configId);

        //判断是否需要发起长度的请求
        if (size > 0) {
            // A known size runs the check synchronously; startTask sets hasStarted first, so the
            // delayed runnable posted below returns without calling onReady.
            startTask(configId, downloadUrl, size, finalLocalInfo, downloadedSize, readyCallback);
        } else if (needLength) {
            // The HEAD request runs in the background; if it answers before the delay expires, it
            // claims hasStarted and continues with the parsed length, which can be 0.
            requestLength(downloadUrl, finalLocalInfo, new DownloadTaskController.IdCallback() {
                @Override
                public void onDownloadId(long length) {
                    startTaskFrom(DownloadTaskChecker.this, configId, downloadUrl, length,
                            finalLocalInfo, downloadedSize, readyCallback);
                }
            });
        } else {
            // Neither a size nor a length request is available, so the fallback runs with no delay
            // and just calls onReady.
            delay = 0;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the size check or the header callback already claimed the flag, this
                // runnable does nothing, so onReady is not called twice from here.
                if (hasStartedFlag(DownloadTaskChecker.this).get()) {
                    return;
                }
                hasStartedFlag(DownloadTaskChecker.this).set(true);
                readyCallback.onReady();
            }
        }, delay);
    }

    /**
     * Sends only the request; the length reaches idCallback only if the response arrives before
     * the fallback in start has claimed hasStarted.
     */
    private void requestLength(final String downloadUrl, final AdDownloadInfo finalLocalInfo, final DownloadTaskController.IdCallback idCallback) {

        if (idCallback == null) {
            return;
        }

        HeadRequestHelper.requestHeaders(downloadUrl, new HeaderCallback() {
            @Override
            public void onHeaders(Map<String, String> headers) {
                // The timeout already fired and called onReady, so a late response is dropped
                // rather than starting a second check.
                if (hasStartedFlag(DownloadTaskChecker.this).get()) {
                    return;
                }
                hasStartedFlag(DownloadTaskChecker.this).set(true);

                final long size = extractLength(DownloadTaskChecker.this, headers);
                if (size > 0) {
                    JSONObject extra = new JSONObject();
                    try {
                        extra.putOpt(app.text.StringDecoder.decodeString(""), size);
                        extra.putOpt(app.text.StringDecoder.decodeString(""), getCurrentValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                idCallback.onDownloadId(size);
            }
        });
    }

    /**
     * Matches header names case-insensitively against one configured key; null or empty headers
     * give 0, and a value that does not parse also gives 0, because the exception ends the whole
     * loop.
     */
    private long parseLength(Map<String, String> headers) {
        if (headers == null || headers.size() == 0) {
            return 0L;
        }

        try {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (app.text.StringDecoder.decodeString("").equalsIgnoreCase(key)) {
                    return Long.parseLong(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0L;
    }

    /**
     * hasStarted is set first so the delayed fallback in start cannot call onReady while this
     * check is running.
     */
    private void startTask(int initConfig, String downloadUrl, long size, AdDownloadInfo finalLocalInfo, long downloadedSize, final DownloadTaskController.ReadyCallback readyCallback) {
        hasStarted.set(true);

        boolean intercepted = false;

        // A size of 0 or less skips every space check and goes straight to onReady.
        if (size > 0) {
            JSONObject extra = new JSONObject();
            try {
                extra.putOpt(app.text.StringDecoder.decodeString(""), size);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            double settingDouble = DownloadSettingsUtils.getDoubleSetting(initConfig);
            double delta = settingDouble + 1.0;

            // Example: a setting of 0.5, size 100, default 20 and 30 bytes downloaded give newSize
            // 150 and expectSize 20 + 150 − 30 = 140.
            long newSize = Double.valueOf(delta * size).longValue();

            long aLong = DownloadSettingsUtils.getLongSettingDefault(initConfig);

            long expectSize = aLong + newSize - downloadedSize;

            long currentSize = getCurrentValue();

            // Cleanup only runs when the current value is below the expected size; after it the
            // value is read again to see whether enough was freed.
            if (currentSize < expectSize) {
                putTimes(finalLocalInfo, extra, expectSize, currentSize);
                // 执行数据清理.
                finishTask(finalLocalInfo);
                long clearedSize = getCurrentValue();
                // Still short after cleanup: the model is flagged, the URL gets a cache entry, and
                // the external callback may take over, in which case onReady is left to that
                // retry.
                if (clearedSize < expectSize) {
                    finalLocalInfo.setSpaceInsufficient(true);
                    String entryUrl = finalLocalInfo.getDownloadUrl();
                    DownloadCache.getInstance().putEntry(entryUrl, new ActionListener() {});
                    intercepted = notifyInterceptor(initConfig, finalLocalInfo, downloadUrl, expectSize);
                    if (intercepted) {
                        finalLocalInfo.setPendingRetry(true);
                    }
                } else {
                    // Cleanup freed enough; the amount gained is recorded and onReady follows
                    // below.
                    recordDelay(finalLocalInfo, extra, currentSize, clearedSize);
                }
            }
        }

        if (!intercepted) {
            // onReady is posted to the handler, not called inline, so it runs on that handler's
            // thread even when startTask ran from the header callback.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    readyCallback.onReady();
                }
            });
        }
    }

    /**
     * Passes true as the third argument to intercept, unlike checkInterceptor. With no external
     * callback it only reports an event with the value 3 and returns false, so the download goes
     * on.
     */
    private boolean notifyInterceptor(int initConfig, @NonNull AdDownloadInfo finalLocalInfo, String downloadUrl, long expectSize) {
        boolean cacheHit = DownloadSettingsUtils.isFlagEnabledInt(initConfig);
        if (!cacheHit) {
            return false;
        }

        if (DownloadSdkHolder.getDownloadCallback() != null) {
            return DownloadSdkHolder.getDownloadCallback().intercept(initConfig, downloadUrl, true, expectSize);
        }

        JSONObject extra = new JSONObject();
        try {
            extra.putOpt(app.text.StringDecoder.decodeString(""), 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DownloadEventReporter.getInstance().sendEventWithLabel(app.text.StringDecoder.decodeString(""), extra, finalLocalInfo);

        return false;
    }

    /**
     * Static variant that uses the download id as the config id and passes false as the third
     * argument; a cache entry for the URL is added only when the callback intercepts.
     */
    public static boolean checkInterceptor(DownloadInfo downloadInfo, long expectSize) {
        int configId = downloadInfo.getId();
        boolean cacheHit = DownloadSettingsUtils.isFlagEnabledInt(configId);

        boolean intercepted = false;

        if (!cacheHit) {
            return false;
        }

        if (DownloadSdkHolder.getDownloadCallback() != null) {
            intercepted = DownloadSdkHolder.getDownloadCallback().intercept(configId, downloadInfo.getUrl(), false, expectSize);

            if (intercepted) {
                DownloadCache.getInstance().putEntry(downloadInfo.getUrl(), new ActionListener() {});
            }
        }

        return intercepted;
    }


    /**
     * Sets an extra tag and saves the model before reporting sizeAfter − sizeBefore, so the stored
     * model carries the tag together with the event.
     */
    private void recordDelay(AdDownloadInfo localInfo, JSONObject extra, long sizeBefore, long sizeAfter) {
        localInfo.setExtraTag(app.text.StringDecoder.decodeString(""));
        DownloadStorage.getInstance().saveModel(localInfo);
        try {
            extra.putOpt(app.text.StringDecoder.decodeString(""), sizeAfter - sizeBefore);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DownloadEventReporter.getInstance().sendEventWithLabel(app.text.StringDecoder.decodeString(""), extra, localInfo);
    }

    public static JSONObject buildUrlJson(String downloadUrl) {
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt(app.text.StringDecoder.decodeString(""), downloadUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extra;
    }

    /**
     * Adds the current and expected values to the shared extra object, which already holds the
     * size, before reporting the shortfall.
     */
    private void putTimes(AdDownloadInfo finalLocalInfo, JSONObject extra, long expectSize, long currentSize) {
        try {
            extra.putOpt(app.text.StringDecoder.decodeString(""), currentSize);
            extra.putOpt(app.text.StringDecoder.decodeString(""), expectSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DownloadEventReporter.getInstance().sendEventWithLabel(app.text.StringDecoder.decodeString(""), extra, finalLocalInfo);
    }

    /**
     * Calls finish only when the int flag is on, a download callback exists and that callback says
     * it can finish.
     */
    public static void tryFinish(int configId) {
        boolean cacheHit = DownloadSettingsUtils.isFlagEnabledInt(configId);
        if (!cacheHit) {
            return;
        }

        if (DownloadSdkHolder.getDownloadCallback() != null && DownloadSdkHolder.getDownloadCallback().canFinish()) {
            DownloadSdkHolder.getDownloadCallback().finish();
        }
    }


    /**
     * Measures the stored value before and after cleanup and reports the difference. The cleanup
     * order is: tell the external callback, drop expired downloads and finished files, then clean
     * the external cache only when the model's position allows it.
     */
    public static void finishTask(AdDownloadInfo finalLocalInfo) {
        long currentSize = getCurrentValue();

        if (DownloadSdkHolder.getDownloadCallback() != null) {
            DownloadSdkHolder.getDownloadCallback().onTaskFinish();
        }

        CacheCleaner.cleanExpiredDownloads();
        CacheCleaner.cleanFinishedFiles();

        boolean flagSet = DownloadSettingsUtils.shouldCleanExternalCache(finalLocalInfo.getPosition());

        if (flagSet) {
            CacheCleaner.cleanExternalCache(DownloadSdkHolder.getContext());
        }

        long clearSize = getCurrentValue();

        JSONObject extra = new JSONObject();
        try {
            extra.putOpt(app.text.StringDecoder.decodeString(""), clearSize - currentSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DownloadEventReporter.getInstance().sendEventWithLabel(app.text.StringDecoder.decodeString(""), extra, finalLocalInfo);
    }

    public static long getCurrentValue() {
        return readStoredValue();
    }

    public static long readStoredValue() {
        // Every read of the current value in this class goes through here, with 0L as the
        // argument.
        return DownloadUtils.getStoredLong(0L);
    }

    /**
     * Returns 0 when no download callback is registered.
     */
    public static long getSizeLimit() {
        if (DownloadSdkHolder.getDownloadCallback() != null) {
            return DownloadSdkHolder.getDownloadCallback().getMaxSize();
        }
        return 0L;
    }

    /**
     * Static accessors give the anonymous callbacks access to private state.
     */
    public static AtomicBoolean hasStartedFlag(DownloadTaskChecker downloadTaskChecker) {
        return downloadTaskChecker.hasStarted;
    }

    public static long extractLength(DownloadTaskChecker downloadTaskChecker, Map headers) {
        return downloadTaskChecker.parseLength(headers);
    }

    public static void startTaskFrom(DownloadTaskChecker downloadTaskChecker, int configId, String downloadUrl, long size, AdDownloadInfo finalLocalInfo, long downloadedSize, DownloadTaskController.ReadyCallback readyCallback) {
        downloadTaskChecker.startTask(configId, downloadUrl, size, finalLocalInfo, downloadedSize, readyCallback);
    }
}
