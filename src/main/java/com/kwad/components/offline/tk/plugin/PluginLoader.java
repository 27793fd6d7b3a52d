/*
 * Starts a single download and load of a native plugin through PluginLauncher and reports the
 * outcome to a caller's SoLoadListener. loadPlugin chooses a URL for the device ABI, taken from
 * SdkConfig2 or a built-in default. It also sets the name, version, file path and property map,
 * all varied by isEnabled(), then builds a PluginInfo and calls PluginLauncher.loadWithObserver.
 * The anonymous listener reports download start and finish through TkLoggerReporter, using the
 * static lastDownloadTime to measure duration, and forwards load success or failure to the caller.
 * The static loading flag and cachedEnabled are shared by all calls.
 */
package com.kwad.components.offline.tk.plugin;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwad.components.offline.api.core.soloader.SoLoadListener;
import com.kwad.components.offline.api.tk.TkLoggerReporter;
import com.kwad.components.offline.api.tk.model.report.TKDownloadMsg;
import com.kwad.sdk.core.config.SdkConfig2;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.network.idc.IdcHostResolver;
import com.kwad.sdk.utils.AbiUtil;
import com.kwad.sdk.utils.StrUtil;
import com.kwai.sodler.kwai.PluginLauncher;
import com.kwai.sodler.lib.PluginManager;
import com.kwai.sodler.lib.ext.PluginError;
import com.kwai.sodler.lib.ext.callback.PluginLoadListener;
import com.kwai.sodler.lib.info.PluginInfo;
import com.kwai.sodler.lib.loader.LoadTaskState;
import com.kwai.sodler.lib.task.LoadTask;
import com.kwai.sodler.lib.task.PluginBase;

import app.text.StringDecoder;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PluginLoader {

    /**
     * loadPlugin sets this flag before doing any work, and while it is true, loadPlugin returns at
     * once, so the listener of such a call is never notified.
     */
    public static final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * These are keys for the PluginInfo properties map. primaryKey and pathKey are filled only
     * when isEnabled() is true, primaryPathKey and secondaryPathKey only when it is false, and
     * versionKey, channelKey and extraKey in both cases.
     */
    public static final String primaryPathKey = StrUtil.combine(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

    public static final String primaryKey = StrUtil.combine(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

    public static final String secondaryPathKey = StrUtil.combine(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

    public static final String pathKey = StrUtil.combine(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

    public static final String versionKey = StrUtil.combine(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
    public static final String channelKey = StrUtil.combine(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
    public static final String extraKey = StrUtil.combine(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

    /**
     * This holds the elapsed-realtime value stored when a download starts, and a finish report
     * subtracts it. It stays 0 until the first download start in the process.
     */
    public static long lastDownloadTime = 0L;
    /**
     * This stays null until isEnabled() first runs, and afterwards it holds the config value so
     * later calls do not read SdkConfig2 again.
     */
    public static Boolean cachedEnabled = null;

    /**
     * The method returns the value it stores so the call can be used inline.
     */
    public static long setLastDownloadTime(long time) {
        lastDownloadTime = time;
        return time;
    }

    public static void loadPlugin(Context context, @NonNull final SoLoadListener soLoadListener) {
        // Only the first call starts loading.
        if (loading.get()) {
            return;
        }
        loading.set(true);
        final HashMap<String, String> map = new HashMap<>();
        // The value is read once here. This single value picks every default below, so URL, name,
        // version, file path and map entries all come from the same enabled or disabled branch.
        boolean enabled = isEnabled();

        String path = "";
        String patchName = "";
        String patchVersion = "";
        // Each ABI has its own plugin URL, with a built-in fallback.
        if (AbiUtil.is64Bit(context)) {

            path = SdkConfig2.getPluginUrl64();
            // A null or empty configured URL falls back to the built-in default for this ABI and
            // setting.
            if (TextUtils.isEmpty(path)) {
                path = StringDecoder.decodeString(enabled ? "" : "");
            }

            patchName = StringDecoder.decodeString(enabled ? "" : "");

            patchVersion = StringDecoder.decodeString(enabled ? "" : "");

            if (enabled) {
                map.put(primaryKey, StringDecoder.decodeString(""));
                map.put(pathKey, StringDecoder.decodeString(""));
            } else {
                map.put(primaryPathKey, StringDecoder.decodeString(""));
                map.put(secondaryPathKey, StringDecoder.decodeString(""));
            }

            map.put(versionKey, StringDecoder.decodeString(""));
            map.put(channelKey, StringDecoder.decodeString(""));
            map.put(extraKey, StringDecoder.decodeString(""));
        } else {
            // The 32-bit branch has the same structure as the 64-bit one but reads its own config
            // URL.
            path = SdkConfig2.getPluginUrl32();
            if (TextUtils.isEmpty(path)) {
                path = StringDecoder.decodeString(enabled ? "" : "");
            }

            patchName = StringDecoder.decodeString(enabled ? "" : "");

            patchVersion = StringDecoder.decodeString(enabled ? "" : "");

            if (enabled) {
                map.put(primaryKey, StringDecoder.decodeString(""));
                map.put(pathKey, StringDecoder.decodeString(""));
            } else {
                map.put(primaryPathKey, StringDecoder.decodeString(""));
                map.put(secondaryPathKey, StringDecoder.decodeString(""));
            }

            map.put(versionKey, StringDecoder.decodeString(""));
            map.put(channelKey, StringDecoder.decodeString(""));
            map.put(extraKey, StringDecoder.decodeString(""));
        }

        PluginInfo pluginInfo = new PluginInfo();
        // The chosen URL, whether configured or a fallback, goes through IdcHostResolver.resolve
        // and is stored in the checksum field given to the launcher.
        pluginInfo.checksum = IdcHostResolver.getInstance().resolve(path);
        pluginInfo.enabled = true;
        pluginInfo.name = patchName;
        pluginInfo.version = patchVersion;
        pluginInfo.filePath = StringDecoder.decodeString(enabled ? "" : "");
        pluginInfo.hidden = false;
        pluginInfo.properties = map;

        // If the registry returns a sodler PluginLoader, its markLoaded() result becomes the class
        // loader. A null result or any other plugin type leaves classLoader unset.
        PluginBase plugin = PluginManager.getInstance().getComponents().getRegistry().getPlugin(StringDecoder.decodeString(""));
        KsLogger.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + plugin);
        if (plugin instanceof com.kwai.sodler.lib.kwai.PluginLoader) {
            pluginInfo.classLoader = ((com.kwai.sodler.lib.kwai.PluginLoader) plugin).markLoaded();
        }
        // Each public override delegates to a private helper. The helpers that call super keep the
        // base listener's behaviour before adding reports.
        PluginLauncher.loadWithObserver(context, pluginInfo, new PluginLoadListener() {

            @Override
            public final void onDownloadFinish(LoadTask loadTask) {
                reportDownloadFinish(loadTask);
            }

            @Override
            public final void onPreLoad(LoadTask loadTask) {
                handleState(loadTask);
            }

            @Override
            public final void onDownloadStart(LoadTask loadTask) {
                reportDownloadStart(loadTask);
            }

            @Override
            public final void onLoadSuccess(LoadTask loadTask, PluginBase pluginPackage) {
                onLoaded();
            }

            @Override
            public final void onLoadFail(LoadTask loadTask, PluginError exception) {
                handleError(exception);
            }

            private void reportDownloadFinish(LoadTask loadTaskState) {
                super.onDownloadFinish(loadTaskState);
                // When getState() is 1, the report carries the retry count, the elapsed time and
                // download state 1. Any other value takes the path below, which reports download
                // state 2 with an error reason.
                if (((LoadTaskState) loadTaskState).getState() == 1) {
                    TKDownloadMsg tKDownloadMsg = new TKDownloadMsg();
                    tKDownloadMsg.setRetryCount(((LoadTaskState) loadTaskState).getRetryCount());
                    // This uses the start time stored by reportDownloadStart. For example, a start
                    // at 10,000 ms and this call at 12,500 ms gives 2,500. With no start seen, it
                    // subtracts 0.
                    tKDownloadMsg.setDownloadTime(SystemClock.elapsedRealtime() - getLastDownloadTime());
                    tKDownloadMsg.setDownloadState(1);
                    TkLoggerReporter.get().reportTKSODownload(StringDecoder.decodeString(""), tKDownloadMsg.toJson());
                    return;
                }
                // The default reason stays when the task has no error or the error is not a
                // PluginError. Otherwise the PluginError code, as a decimal string, replaces it.
                String errorReason = StringDecoder.decodeString("");
                if (((LoadTaskState) loadTaskState).getError() != null) {
                    Throwable error = ((LoadTaskState) loadTaskState).getError();
                    if ((error instanceof PluginError)) {
                        errorReason = String.valueOf(((PluginError) error).getCode());
                    }
                }
                TKDownloadMsg tKDownloadMsg2 = new TKDownloadMsg();
                tKDownloadMsg2.setRetryCount(((LoadTaskState) loadTaskState).getRetryCount());
                tKDownloadMsg2.setErrorReason(errorReason);
                tKDownloadMsg2.setDownloadState(2);
                TkLoggerReporter.get().reportTKSODownload(StringDecoder.decodeString(""), tKDownloadMsg2.toJson());
            }

            private void reportDownloadStart(LoadTask loadTaskState) {
                super.onDownloadStart(loadTaskState);
                // The start time is stored before the report so that reportDownloadFinish can
                // compute the duration. Each call overwrites the previous start time.
                setLastDownloadTime(SystemClock.elapsedRealtime());
                TKDownloadMsg tKDownloadMsg = new TKDownloadMsg();
                tKDownloadMsg.setDownloadState(0);
                tKDownloadMsg.setRetryCount(((LoadTaskState) loadTaskState).getRetryCount());
                TkLoggerReporter.get().reportTKSODownload(StringDecoder.decodeString(""), tKDownloadMsg.toJson());
            }

            private void handleState(LoadTask loadTaskState) {
                super.onPreLoad(loadTaskState);
            }

            private void handleError(PluginError baseInfo) {
                // The caller gets both the numeric code and the PluginError itself. No retry is
                // attempted here, and the loading flag stays set.
                soLoadListener.onFailed(baseInfo.getCode(), baseInfo);
            }

            private void onLoaded() {
                soLoadListener.onLoaded();
            }
        });
    }

    public static boolean isEnabled() {
        // SdkConfig2 is consulted only while the cache is null, so later changes to the config
        // value are not seen.
        if (cachedEnabled == null) {
            cachedEnabled = SdkConfig2.isPluginEnabled();
        }
        return cachedEnabled.booleanValue();
    }

    public static long getLastDownloadTime() {
        // This is 0 until reportDownloadStart has run in this process.
        return lastDownloadTime;
    }
}
