/*
 * Starts a mediation ad SDK and creates its ad adapters. initializeSDK runs only in the main
 * process and only while FeatureFlags.nightModeEnabled is false. It reads an app id, an app name
 * and a token from a config map, and gives up when the id or name is empty. Otherwise, if the
 * critical switch is on, it marks the SDK as started and initializes it with debug settings and a
 * platform option. createInstance later checks an AdSdkManager flag and maps each ad type to an
 * adapter, returning null when the flag is missing or the type is unknown.
 */
package com.oh.ad.moreadapter;

import android.app.Application;
import android.text.TextUtils;

import app.ads.config.DebugChecker;
import app.ads.config.JsonMaps;
import app.device.ProcessNames;
import app.flags.FeatureFlags;
import app.text.StringDecoder;

import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.oh.ad.core.base.OhAdType;
import com.oh.ad.core.config.OhAdConfig;
import com.oh.ad.moreadapter.grombanner.GmBannerAdapter;
import com.oh.ad.moreadapter.grombanner.GmExpressAdapter;
import com.oh.ad.moreadapter.grominterstitial.GmDoneVideoAdapter;
import com.oh.ad.moreadapter.grominterstitial.OhGmInterstitialFullAdapter;
import com.oh.ad.moreadapter.gromnative.GmNativeAdapter;
import com.oh.ad.moreadapter.gromreward.GmRewardAdapter;
import com.oh.ad.moreadapter.gromsplash.GmSplashAd;

import ad.base.VendorConfig;
import ads.config.sdk.AdSdkManager;

import java.util.Map;

public class OhTTAdapter {
    public static final String TAG = StringDecoder.decodeString("");

    /**
     * These startup hooks do nothing for this SDK.
     */
    public static void deviceActivate(String content) {}

    public static void preInitSDK(Application app) {}

    public static void preload() {}

    public static void initializeSDK(Application app) {
        if (!TextUtils.equals(ProcessNames.currentProcessName(), app.getPackageName())) {
            return;
        }

        // avoid repeated initialize
        if (AdSdkManager.INSTANCE.isCached(StringDecoder.decodeString(""))) {
            return;
        }
        // Records a flag as false under a decoded key before any configuration is read.
        AdSdkManager.INSTANCE.putFlag(StringDecoder.decodeString(""), false);

        if (!FeatureFlags.nightModeEnabled) {
            // gromore initialization
            String def = StringDecoder.decodeString("");
            Map ark = OhAdConfig.INSTANCE.optMap(null, StringDecoder.decodeString(""), StringDecoder.decodeString(""), def);

            // The critical switch defaults to true when absent, so a config without it still
            // initializes the SDK.
            boolean criticalSDKEnabled = JsonMaps.getBoolean(ark, true, StringDecoder.decodeString(""));

            String sAppId = JsonMaps.getString(ark, "", StringDecoder.decodeString(""));
            String sAppName = JsonMaps.getString(ark, "", StringDecoder.decodeString(""));
            FeatureFlags.lastToken = JsonMaps.getString(ark, "", StringDecoder.decodeString(""));
            if (FeatureFlags.lastToken == null) FeatureFlags.lastToken = "";

            // Missing values become empty strings, so the emptiness check below never sees null.
            if (sAppId == null) sAppId = "";
            if (sAppName == null) sAppName = "";

            DebugChecker.INSTANCE.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                    getVersion(), StringDecoder.decodeString(""),
                    TTMediationAdSdk.getSdkVersion(), StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""), sAppId,
                    StringDecoder.decodeString(""), sAppName);

            // If either value is empty, setup stops with pushEnabled false. nightModeEnabled stays
            // false, so a later call reads the config again.
            if (sAppId.isEmpty() || sAppName.isEmpty()) {
                // disable Gromore
                DebugChecker.INSTANCE.d(StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""));
                FeatureFlags.pushEnabled = false;
                return;
            }

            if (criticalSDKEnabled) {
                // Set before initialize, so any later initializeSDK call stops at the
                // nightModeEnabled guard above.
                FeatureFlags.nightModeEnabled = true;
                AdSdkManager.INSTANCE.putFlag(StringDecoder.decodeString(""), true);
                //Building optional initialization settings
                GMAdConfig.Builder configBuilder = new GMAdConfig.Builder()
                        .setAppId(sAppId)
                        .setAppName(sAppName)
                        .setDebug(DebugChecker.INSTANCE.isDebuggable())
                        .setOpenAdnTest(DebugChecker.INSTANCE.isDebuggable());
                //Customize the platform initialization configuration for this SDK
                GMPangleOption pangleOption = new GMPangleOption.Builder()//配置穿山甲
                        .setIsPaid(false) //设置应用是否是付费应用
                        .setKeywords("")
                        .setTitleBarTheme(1)//设置落地页主题
                        .setAllowShowNotify(true)//是否允许sdk展示通知栏提示
                        .setAllowShowPageWhenScreenLock(true)//是否允许sdk在锁屏时展示页面
                        .setDirectDownloadNetworkType(4, 5, 3)//在一些网络环境下允许直接下载apk
                        .setIsUseTextureView(true)//使用TextureView控件播放视频
                        .setNeedClearTaskReset()
                        .build();
                // The platform option is attached before build, so initialize receives it as part
                // of the config.
                configBuilder.setPangleOption(pangleOption);
                GMMediationAdSdk.initialize(app, configBuilder.build());
            }

            // Also reached when the critical switch is off: pushEnabled becomes true while the SDK
            // stays uninitialized and nightModeEnabled stays false.
            FeatureFlags.pushEnabled = true;
        }
    }

    /**
     * Returns a decoded version string that initializeSDK writes into its debug log.
     */
    public static String getVersion() {
        return StringDecoder.decodeString("");
    }

    public static String getSHA1() {
        return StringDecoder.decodeString("");
    }

    public static Object createInstance(OhAdType adType, VendorConfig config) {

        DebugChecker.INSTANCE.d(StringDecoder.decodeString("") + adType);

        // Never put gromore to operative, if not inited.
        if (!(AdSdkManager.INSTANCE.isCached(StringDecoder.decodeString("")))) {
            return null;
        }

        // A null adType throws NullPointerException at this switch.
        switch (adType) {
            case INTERSTITIAL:
                // Configs with caching enabled get the full-screen interstitial adapter; all
                // others get the video adapter.
                return (config.getCacheEnabled())
                        ? new OhGmInterstitialFullAdapter(config)
                        : new GmDoneVideoAdapter(config);
            case REWARD:
                return new GmRewardAdapter(config);
            case EXPRESS:
                // Configs whose ad title equals a decoded value get the banner adapter; any other
                // title gets the express adapter.
                return TextUtils.equals(config.getAdTitle(), StringDecoder.decodeString(""))
                        ? new GmBannerAdapter(config)
                        : new GmExpressAdapter(config);
            case NATIVE:
                return new GmNativeAdapter(config);
            case SPLASH:
                return new GmSplashAd(config);
            default:
                return null;
        }
    }
}
