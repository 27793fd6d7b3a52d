/*
 * Fetches a remote map SDK configuration on a background thread and applies it to stored
 * preferences, static flags and a live map. `run` first builds a request body, then calls
 * `requestConfig`. That method sends the body at most once per 24 hours; otherwise it replays the
 * last response from two cache files. It returns a (config JSON, extra) pair, or null on any
 * failure. `run` then applies each section of the pair in turn: preferences, `InitHelper`,
 * `Analytics`, `MapFeatureFlags`, tile cache clearing, logo visibility and custom logo icons. The
 * map delegate is held weakly and re-checked before each use, so the thread never keeps a
 * discarded map alive.
 */
package app.map.core;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.amap.api.maps.MapsInitializer;
import com.autonavi.amap.mapcore.AMapEngineUtils;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;
import com.autonavi.base.amap.mapcore.tools.GLFileUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

import app.net.DeviceUtils;
import app.text.StringDecoder;
import app.util.LogMessages;

/**
 * A single-use worker: the caller constructs it with a context and delegate and starts it, and
 * `run` does all the work once.
 */
public final class ConfigUpdateThread extends Thread
{
    /**
     * A weak reference, so the delegate may be collected while the thread runs; every use first
     * checks that `get()` is not null.
     */
    public WeakReference<IAMapDelegate> delegateRef = null;
    /**
     * Used for shared preferences, the cache directory and the logo updater, from both this thread
     * and the executor task.
     */
    public Context context;

    /**
     * Only delegates to `Thread.interrupt`; `run` itself calls `super.interrupt()` at its end to
     * set its own interrupt status.
     */
    @Override
    public final void interrupt() {
        super.interrupt();
    }

    /**
     * Only stores the arguments; no work is done until the thread is started.
     */
    public ConfigUpdateThread(Context context, IAMapDelegate mapDelegate)
    {
        this.context = context;
        delegateRef = new WeakReference<IAMapDelegate>(mapDelegate);
    }

    /**
     * 执行配置请求的后台任务。
     *
     * 此线程将加载 AMap 配置并设置键值，
     * 从网络获取配置，解析配置，
     * 更新相应的设置，并处理任何错误。
     */
    @Override
    public final void run() {
        // Any throwable not caught by an inner block ends the method here: the thread interrupts
        // itself, logs and reports the message, and skips `setRunLowFrame(false)`.
        try {
            // 检查是否启用了网络连接
            if (!MapsInitializer.getNetWorkEnable()) {
                // With networking disabled nothing is loaded, requested or changed, and the
                // delegate's low-frame mode is left as it was.
                return;
            }

            // 从上下文加载配置
            Bootstrap.SdkConfigHolder.instance.loadConfig(this.context);

            // 构建配置请求的键值
            StringBuilder stringBuilder = new StringBuilder();
            // The fixed part of the request body; text from the delegate's extra interface manager
            // may be appended below.
            stringBuilder.append(StringDecoder.decodeString(""))
                    .append(StringDecoder.decodeString(""))
                    .append(StringDecoder.decodeString(""))
                    .append(StringDecoder.decodeString(""))
                    .append(StringDecoder.decodeString(""))
                    .append(StringDecoder.decodeString(""))
                    .append(StringDecoder.decodeString(""))
                    .append(StringDecoder.decodeString(""))
                    .append(StringDecoder.decodeString(""))
                    .append(StringDecoder.decodeString(""))
                    .append(StringDecoder.decodeString(""))
                    .append(StringDecoder.decodeString(""))
                    .append(StringDecoder.decodeString(""))
                    .append(StringDecoder.decodeString(""))
                    .append(StringDecoder.decodeString(""))
                    .append(StringDecoder.decodeString(""))
                    .append(StringDecoder.decodeString(""))
                    .append(StringDecoder.decodeString(""))
                    .append(StringDecoder.decodeString(""))
                    .append(StringDecoder.decodeString(""))
                    .append(StringDecoder.decodeString(""))
                    .append(StringDecoder.decodeString(""))
                    .append(StringDecoder.decodeString(""))
                    .append(StringDecoder.decodeString(""))
                    .append(StringDecoder.decodeString(""))
            ;

            // Appending the extras is guarded on its own, so any failure there still sends the
            // base body.
            try {
                // 检查 delegateRef 是否为有效对象
                if (delegateRef != null && delegateRef.get() != null) {
                    // 获取扩展接口管理器
                    IAMapDelegate iAMapDelegate = this.delegateRef.get();
                    if (iAMapDelegate.getAMapExtraInterfaceManager() != null) {
                        // 获取扩展项
                        OverlayItemList extraList = iAMapDelegate.getAMapExtraInterfaceManager();
                        String strExtra = extraList.joinText();
                        if (!TextUtils.isEmpty(strExtra)) {
                            // If the extras text already begins with the decoded prefix it is
                            // appended unchanged; otherwise that prefix is written first, so it
                            // appears exactly once before the extras.
                            if (strExtra.indexOf(StringDecoder.decodeString("")) == 0) {
                                stringBuilder.append(strExtra);
                            } else {
                                // 拼接扩展项和附加信息
                                stringBuilder.append(StringDecoder.decodeString(""))
                                        .append(strExtra);
                            }
                        }
                    }
                }
            } catch (Throwable unused) {
                // 忽略异常
            }

            // 请求应用配置
            Pair<JSONObject, NetConfigManager.ConfigResponse.ResponseExtra> responseConfig = this.requestConfig(stringBuilder);

            // 处理响应配置
            if (responseConfig != null && responseConfig.first != null) {
                JSONObject jSONObject = responseConfig.first.optJSONObject(StringDecoder.decodeString(""));
                // Unlike later sections this one has no local catch: `getString` throws when the
                // key is absent, which jumps to the outer catch and skips all later sections.
                if (jSONObject != null && NetConfigManager.parseFlag(jSONObject.getString(StringDecoder.decodeString("")), true)) {
                    String primaryValue = jSONObject.optString(StringDecoder.decodeString(""));
                    String secondaryValue = jSONObject.optString(StringDecoder.decodeString(""));
                    // Empty values are not written, so a previously stored value stays in place.
                    if (!TextUtils.isEmpty(primaryValue)) {
                        DeviceUtils.putSharedPreference(this.context,
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""),
                                primaryValue
                        );
                    }
                    if (!TextUtils.isEmpty(secondaryValue)) {
                        DeviceUtils.putSharedPreference(this.context,
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""),
                                secondaryValue
                        );
                    }
                }
            }

            if (responseConfig != null && responseConfig.second != null) {
                // Mirrors the extra's flag into the shared settings as 1 for true and 0 for false.
                AppSettings settings = ProjectionMath.getSharedInstance();
                if (settings != null) {
                    settings.status = (responseConfig.second.flag ? 1 : 0);
                }
            }

            // 保存配置元数据
            if (responseConfig != null) {
                NetConfigManager.ConfigResponse.ResponseExtra responseExtra = responseConfig.second;
                if (responseExtra != null) {
                    try {
                        boolean bFlag = responseExtra.flag;
                        // Stores the same flag persistently before the extra's data fields are
                        // read.
                        DeviceUtils.putSharedPreferenceCommit(this.context,
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""),
                                bFlag
                        );
                        JSONObject respData = responseExtra.data;

                        // Falls back to 1000 when the key is missing.
                        int version = respData.optInt(StringDecoder.decodeString(""), 1000);
                        // Example: a missing key gives 0, which is raised to 30; 800 is cut to
                        // 500; 120 is kept unchanged.
                        int boundedValue = respData.optInt(StringDecoder.decodeString(""), 0);

                        // 限制在 30 到 500 之间
                        if (boundedValue > 500) {
                            boundedValue = 500;
                        }
                        if (boundedValue < 30) {
                            boundedValue = 30;
                        }

                        boolean debugMode = NetConfigManager.parseFlag(respData.optString(StringDecoder.decodeString("")), false);

                        // Both static fields are written under the `InitHelper` class lock, so
                        // readers that take the same lock see a matching pair.
                        synchronized (InitHelper.class) {
                            InitHelper.version = version;
                            InitHelper.debugEnabled = debugMode;
                        }

                        DeviceUtils.putSharedPreferenceCommit(this.context,
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""),
                                boundedValue
                        );
                    } catch (Throwable th) {
                        // Failures in this block are reported, and the later sections still run.
                        ErrorReporter.reportThrowable(th, StringDecoder.decodeString(""),
                                StringDecoder.decodeString("")
                        );
                    }
                }
            }

            // One key shared by the tile-cache block and the logo-visibility block below.
            String logoKey = StringDecoder.decodeString("");

            // 按间隔清除瓦片缓存
            if (responseConfig != null) {
                try {
                    if (responseConfig.first != null) {
                        JSONObject jSONObject = responseConfig.first.optJSONObject(StringDecoder.decodeString(""));
                        // Cache clearing is considered only when the key is present and its flag
                        // parses true, with a default of true.
                        if (jSONObject != null && jSONObject.has(logoKey)
                                && NetConfigManager.parseFlag(jSONObject.getString(logoKey), true)) {
                            String intervalKey = StringDecoder.decodeString("");
                            // 间隔秒数，至少 60 秒
                            int intervalSeconds = 2592000;
                            if (jSONObject.has(intervalKey)) {
                                intervalSeconds = Math.max(60, jSONObject.getInt(intervalKey));
                            }
                            // Defaults to 0 when nothing is stored, so in that case any interval
                            // has already elapsed and the cache is cleared.
                            Object lastTimeValue = DeviceUtils.getSharedPreference(this.context,
                                    StringDecoder.decodeString(""),
                                    StringDecoder.decodeString(""),
                                    0l
                            );
                            long lastTime;
                            if (lastTimeValue != null) {
                                lastTime = (Long) lastTimeValue;
                            } else {
                                lastTime = 0l;
                            }
                            // The interval is converted to milliseconds as a long before
                            // comparing. Example: 86400 seconds gives 86,400,000 ms, and the cache
                            // is cleared once more than that has passed since the stored time.
                            if (System.currentTimeMillis() - lastTime > ((long) intervalSeconds) * 1000) {
                                if (this.delegateRef != null && this.delegateRef.get() != null) {
                                    // 清除瓦片缓存
                                    this.delegateRef.get().clearTileCache();
                                }
                            }
                        }
                    }
                } catch (Throwable th3) {
                    th3.printStackTrace();
                }
            }

            // 处理 Logo 隐藏响应配置
            if (responseConfig != null && responseConfig.first != null) {
                try {
                    JSONObject jSONObject = responseConfig.first.optJSONObject(StringDecoder.decodeString(""));
                    if (jSONObject != null && jSONObject.has(logoKey)) {
                        // A true flag passes false to `setHideLogoEnble`, and a false flag passes
                        // true; an absent key leaves the logo setting untouched.
                        boolean bFlag = NetConfigManager.parseFlag(jSONObject.getString(logoKey), false);
                        if (this.delegateRef != null && this.delegateRef.get() != null) {
                            // 是否显示 LOGO
                            this.delegateRef.get().setHideLogoEnble(!bFlag);
                        }
                    }
                } catch (Throwable th4) {
                    th4.printStackTrace();
                }
            }

            if (responseConfig != null && responseConfig.first != null) {
                JSONObject optJSONObject = responseConfig.first.optJSONObject(StringDecoder.decodeString(""));
                if (optJSONObject != null) {
                    // Set only when the section exists; otherwise the existing static value is
                    // kept.
                    Analytics.enabled = NetConfigManager.parseFlag(optJSONObject.optString(StringDecoder.decodeString("")), false);
                }
            }

            // 应用设置
            if (responseConfig != null && responseConfig.first != null) {
                Context settingsContext = this.context;
                AppSettings appSettings = ProjectionMath.getSharedInstance();
                JSONObject config = responseConfig.first;
                if (config != null) {
                    try {
                        // A missing section makes `settingsJson` null; the resulting exception is
                        // swallowed and nothing is written.
                        JSONObject settingsJson = config.optJSONObject(StringDecoder.decodeString(""));
                        boolean filterEnabled = NetConfigManager.parseFlag(settingsJson.optString(StringDecoder.decodeString(""), ""), false);
                        String filterValue = settingsJson.optString(StringDecoder.decodeString(""), "");
                        boolean enabled = NetConfigManager.parseFlag(settingsJson.optString(StringDecoder.decodeString(""), ""), false);
                        boolean extraEnabled = NetConfigManager.parseFlag(settingsJson.optString(StringDecoder.decodeString(""), ""), true);
                        // When filtering is off, the settings are always written; when it is on,
                        // they are written only if `ConfigFilter` accepts the filter value.
                        if (!filterEnabled || ConfigFilter.matches(filterValue)) {
                            SdkProfile profile = SdkProfile.of(appSettings);
                            SettingsStore.put(settingsContext, profile.name, StringDecoder.decodeString(""), String.valueOf(enabled));
                            // The second setting is written only when the first is true, so a
                            // false first value leaves any earlier second value in place.
                            if (enabled) {
                                SettingsStore.put(settingsContext, profile.name, StringDecoder.decodeString(""), String.valueOf(extraEnabled));
                            }
                        }
                    } catch (Throwable th7) {
                        // 忽略异常
                    }
                }
            }

            // 自定义 Logo 图标设置
            if ((responseConfig != null) && (responseConfig.first != null)) {
                JSONObject logoConfig = responseConfig.first.optJSONObject(StringDecoder.decodeString(""));
                if (logoConfig != null) {
                    final boolean customLogo = NetConfigManager.parseFlag(logoConfig.optString(StringDecoder.decodeString("")), false);

                    final String dayFirst = logoConfig.optString(StringDecoder.decodeString(""));
                    final String daySecond = logoConfig.optString(StringDecoder.decodeString(""));
                    final String nightFirst = logoConfig.optString(StringDecoder.decodeString(""));
                    final String nightSecond = logoConfig.optString(StringDecoder.decodeString(""));
                    final String dayThird = logoConfig.optString(StringDecoder.decodeString(""));
                    final String nightThird = logoConfig.optString(StringDecoder.decodeString(""));

                    // The logo work runs on the shared executor rather than this thread, since it
                    // may download icons.
                    ExecutorHolder threadPoolManager = ExecutorHolder.getInstance();

                    // Captures only final locals and the outer instance; it may run after `run`
                    // has returned.
                    Runnable logoTask = new Runnable() {
                        @Override
                        public void run() {
                            // 更新日间/夜间 Logo 图标
                            if (!TextUtils.isEmpty(daySecond) && !TextUtils.isEmpty(dayFirst)) {
                                updateIcon(customLogo, AMapEngineUtils.LOGO_CUSTOM_ICON_DAY_NAME, dayFirst, daySecond, dayThird, 0);
                            }
                            if (!TextUtils.isEmpty(nightSecond) && !TextUtils.isEmpty(nightFirst)) {
                                updateIcon(customLogo, AMapEngineUtils.LOGO_CUSTOM_ICON_NIGHT_NAME, nightFirst, nightSecond, nightThird, 1);
                            }
                        }

                        private void updateIcon(boolean shouldUpdate, String iconName, String first, String second, String third, int styleIndex) {
                            // Only a true custom-logo flag builds and runs a download request; the
                            // delegate's style change below happens in either case.
                            if (shouldUpdate) {
                                // 创建 LogoRequestBuilder 对象
                                LogoUpdater.LogoRequest logoRequest = new LogoUpdater.LogoRequestBuilder(first, second, third, iconName);
                                String infoFirst = StringDecoder.decodeString("");
                                String infoSecond = StringDecoder.decodeString("");
                                logoRequest.info = new LogoUpdater.LogoInfo(infoFirst, infoSecond);
                                // 获取当前上下文
                                Context context = ConfigUpdateThread.this.context;
                                // 获取地图工具实例
                                ProjectionMath.getSharedInstance();

                                // 创建 LogoUpdater 对象并执行更新
                                LogoUpdater logoUpdater = new LogoUpdater(context, logoRequest);
                                logoUpdater.update();
                            }
                            // 更新样式
                            if (ConfigUpdateThread.this.delegateRef != null && ConfigUpdateThread.this.delegateRef.get() != null) {
                                // `styleIndex` is 0 for the day icon and 1 for the night icon,
                                // matching the calls in `run` above.
                                ConfigUpdateThread.this.delegateRef.get().changeLogoIconStyle(iconName, shouldUpdate, styleIndex);
                            }
                        }
                    };
                    ExecutorService executorService = threadPoolManager.executor;
                    // Without an executor the logo task is dropped and no icon or style is
                    // changed.
                    if (executorService != null) {
                        try {
                            executorService.execute(logoTask);
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    }
                }
            }


            try {
                if (responseConfig != null && responseConfig.first != null) {
                    if (delegateRef != null && delegateRef.get() != null) {
                        IAMapDelegate iAMapDelegate = delegateRef.get();
                        if (iAMapDelegate.getAMapExtraInterfaceManager() != null) {
                            OverlayItemList extraList = iAMapDelegate.getAMapExtraInterfaceManager();
                            if (extraList == null) {
                                throw new NullPointerException();
                            }
                            synchronized (OverlayItemList.class) {
                                for (Object item : extraList.items) {
                                }
                            }
                        }
                    }
                }
            } catch (Throwable th) {
            }


            /**
             * 处理动态开关配置
             */
            // 检查配置信息是否存在
            if (responseConfig != null && responseConfig.first != null) {
                JSONObject config = responseConfig.first;
                if (config != null) {
                    try {
                        // When the section exists, all three flags are overwritten together, and
                        // any missing key sets its flag to false; when the section is absent, all
                        // three keep their old values.
                        JSONObject infoJson = config.optJSONObject(StringDecoder.decodeString(""));
                        if (infoJson != null) {
                            boolean enableTraffic = NetConfigManager.parseFlag(infoJson.optString(StringDecoder.decodeString(""), ""), false);
                            boolean enableIndoor = NetConfigManager.parseFlag(infoJson.optString(StringDecoder.decodeString(""), ""), false);
                            boolean enableBuilding = NetConfigManager.parseFlag(infoJson.optString(StringDecoder.decodeString(""), ""), false);
                            MapFeatureFlags.trafficEnabled = enableTraffic;
                            MapFeatureFlags.indoorEnabled = enableIndoor;
                            MapFeatureFlags.buildingEnabled = enableBuilding;
                        }
                    } catch (Throwable th8) {
                        // 忽略异常
                    }
                }
            }
            // 检查配置响应是否包含必要信息
            if (responseConfig != null && responseConfig.first != null) {
                JSONObject config = responseConfig.first;
                if (config != null) {
                    try {
                        JSONObject flagJson = config.optJSONObject(StringDecoder.decodeString(""));
                        // A missing section throws here and nothing is stored; otherwise the
                        // stored value is the inverse of the parsed flag.
                        boolean disabled = NetConfigManager.parseFlag(flagJson.optString(StringDecoder.decodeString(""), ""), false);
                        DeviceUtils.putSharedPreference(this.context,
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""),
                                !disabled
                        );
                    } catch (Throwable th9) {
                        // 忽略异常
                    }
                }
            }
            // 检查配置响应是否包含必要信息
            if (responseConfig != null && responseConfig.first != null) {
                JSONObject config = responseConfig.first;
                if (config != null) {
                    try {
                        // The sub-object may be null; any failure inside the handler is ignored.
                        ErrorReporter2.handleConfig(config.optJSONObject(StringDecoder.decodeString("")));
                    } catch (Throwable th10) {
                    }
                }
            }
            // Runs only after every section above has been applied, and is skipped if the outer
            // catch is reached.
            ErrorReporter.init(this.context, ProjectionMath.getSharedInstance());
            // 中断当前线程
            super.interrupt();
            if (delegateRef != null && delegateRef.get() != null) {
                // Reached only on the normal path, after the configuration has been applied.
                delegateRef.get().setRunLowFrame(false);
            }

        } catch (Throwable th) {
            // 中断当前线程
            super.interrupt();
            // 记录错误日志
            LogMessages.error("", th, StringDecoder.decodeString(""));
            // 上报错误
            ErrorReporter2.report(ErrorContext.context, new StringBuilder(StringDecoder.decodeString("")).append(th.getMessage()).toString());
        }
    }


    /**
     * Returns (config JSON, extra) from a fresh response when a body was sent, or from the cache
     * files otherwise. Any exception, including a missing or unparsable cache file, makes it
     * return null.
     */
    public final Pair<JSONObject, NetConfigManager.ConfigResponse.ResponseExtra> requestConfig(StringBuilder body) {
        Pair<JSONObject, NetConfigManager.ConfigResponse.ResponseExtra> configPair = null;
        try {
            NetConfigManager.ConfigResponse responseParser = null;
            //构建body字符串
            String bodyString = "";
            //距上次请求满24小时后才发送更新请求
            long currentTime = System.currentTimeMillis();
            // Defaults to 0 when nothing is stored, so the first call always sends the full body.
            long cacheinfo = 0l;
            Object cacheInfoCache = DeviceUtils.getSharedPreference(this.context,
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    0l
            );
            if (cacheInfoCache != null) {
                cacheinfo = (Long) cacheInfoCache;
            }
            // `Math.abs` also treats a clock moved back by 24 hours or more as expired. Example: a
            // last send at 0 and a current time of 90,000,000 ms gives a difference of 90,000,000
            // ms, which is at least 86,400,000, so the body is sent.
            if (Math.abs(currentTime - cacheinfo) >= 86400000L) {
                bodyString = body.toString();
                bodyString.replaceAll(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                // The timestamp is saved before the request is made, so a failed request still
                // delays the next full body by 24 hours.
                DeviceUtils.putSharedPreference(this.context,
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        new Long(currentTime)
                );
            }

            AppSettings geoMapUtils = ProjectionMath.getSharedInstance();
            // Called even when throttled, in which case the body is the empty string.
            responseParser = NetConfigManager.performRequest(this.context, geoMapUtils, bodyString, null, null, null, null);
            //如果配置响应码不为1，则发送错误消息
            if (NetConfigManager.responseStatus != 1 && bodyString != "") {
                if (delegateRef != null && delegateRef.get() != null) {
                    Message obtain = delegateRef.get().getMainHandler().obtainMessage();
                    obtain.what = 2;
                    if (responseParser.message != null) {
                        obtain.obj = responseParser.message;
                    }
                    delegateRef.get().getMainHandler().sendMessage(obtain);
                }
            }
            // Cache file for the main config JSON, under the GL cache directory.
            String dir = GLFileUtil.getCacheDir(this.context).getAbsolutePath() + StringDecoder.decodeString("");
            //有新的配置则写入缓存文件，否则从缓存文件读取
            JSONObject json = null;
            // A fresh response is written to the cache and used; otherwise the last cached
            // response is parsed and replayed.
            if (!TextUtils.isEmpty(bodyString) && responseParser.json != null) {
                json = responseParser.json;
                GLFileUtil.writeDatasToFile(dir, responseParser.json.toString().getBytes());
            } else {
                byte[] contents = GLFileUtil.readFileContents(dir);
                String content = new String(contents);
                json = new JSONObject(content);
            }
            //有新的配置则写入缓存文件，否则从缓存文件读取
            NetConfigManager.ConfigResponse.ResponseExtra extra = null;
            // A separate cache file holds the extra as two fields, flag and data.
            dir = GLFileUtil.getCacheDir(this.context).getAbsolutePath() + StringDecoder.decodeString("");
            if (!TextUtils.isEmpty(bodyString) && responseParser.extra != null) {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put(StringDecoder.decodeString(""), responseParser.extra.flag);
                jSONObject.put(StringDecoder.decodeString(""), responseParser.extra.data);
                GLFileUtil.writeDatasToFile(dir, jSONObject.toString().getBytes());
                extra = responseParser.extra;
            } else {
                byte[] contents = GLFileUtil.readFileContents(dir);
                extra = new NetConfigManager.ConfigResponse.ResponseExtra();
                JSONObject newJson = new JSONObject(new String(contents));
                // `getBoolean` throws if the flag field is missing, which discards the
                // already-read JSON too, because the pair is built only at the end.
                extra.flag = newJson.getBoolean(StringDecoder.decodeString(""));
                if (newJson.has(StringDecoder.decodeString(""))) {
                    extra.data = newJson.getJSONObject(StringDecoder.decodeString(""));
                }
            }

            // Both halves are set only when every step above succeeded.
            configPair = new Pair<JSONObject, NetConfigManager.ConfigResponse.ResponseExtra>(json, extra);
        } catch (Throwable ignored) {}
        return configPair;
    }
}
