/*
 * Hooks an ad engine into app startup in two steps, and each step does work only in the main
 * process, where the process name equals the package name. preInitSDK runs a one-time bootstrap
 * under a class lock, then restores a cached attribution. If one is stored, it goes into OhAds as
 * both the prejudged and the actual channel; otherwise pre-initialization is deferred to
 * ActivityHelper. initializeSDK turns on attribution and asks ArkEngineManager to attribute from
 * config once when the nature channel is known to be false. It then hands InitAction to
 * ActivityHelper.
 */
package com.oh.ad.arkengineadapter;

import android.app.Application;
import android.text.TextUtils;

import app.ads.config.DebugChecker;
import app.device.ProcessNames;
import app.ads.settings.DeviceIdentity;
import app.prefs.MmkvStore;
import app.text.StringDecoder;

import com.oh.ad.arkengineadapter.core.ActivityHelper;
import com.oh.ad.arkengineadapter.core.ArkEngineManager;
import com.oh.ad.arkengineadapter.core.InitAction;
import com.oh.ad.arkengineadapter.core.PreInitAction;
import com.oh.ad.core.OhAds;

import app.sdk.ark.init.InitGuard;
import app.sdk.ark.init.SdkBootstrap;

public class OhArkAdapter {
    public static final String TAG = StringDecoder.decodeString("");

    @SuppressWarnings("UnusedDeclaration")
    public static void deviceActivate(String str) {
        DebugChecker.INSTANCE.d(StringDecoder.decodeString("") + str);
    }

    @SuppressWarnings("UnusedDeclaration")
    public static void preInitSDK(Application application) {
        DebugChecker.INSTANCE.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""), getVersion());
        if (!TextUtils.equals(ProcessNames.currentProcessName(), application.getPackageName())) {
            return;
        }
        // The flag is checked before and after taking the lock, so a caller that loses the race
        // finds it set and skips the bootstrap.
        if (!InitGuard.initialized) {
            synchronized (InitGuard.class) {
                if (!InitGuard.initialized) {
                    SdkBootstrap.initialize(application);
                    InitGuard.initialized = true;
                }
            }
        }
        // read the cached channel attribution, if any
        MmkvStore store = MmkvStore.FACTORY.of(DeviceIdentity.getPrefsName());
        // Holds three states: null when the key was never stored, otherwise the stored boolean,
        // which tells preInitSDK whether a cached result exists.
        Boolean attributed;
        if (!store.contains(DeviceIdentity.getHashSaltKey())) {
            attributed = null;
        } else {
            attributed = store.getBoolean(DeviceIdentity.getHashSaltKey(), false);
        }
        MmkvStore channelStore = MmkvStore.FACTORY.of(DeviceIdentity.getPrefsName());
        String attributeChannel;
        if (!channelStore.contains(DeviceIdentity.uniqueIdKey)) {
            attributeChannel = null;
        } else {
            String value = channelStore.getString(DeviceIdentity.uniqueIdKey, "");
            // A stored key gives a non-null string, with a null value mapped to an empty one; an
            // absent key leaves null.
            attributeChannel = value != null ? value : "";
        }
        DebugChecker.INSTANCE.d(StringDecoder.decodeString("") + attributed + StringDecoder.decodeString("") + attributeChannel);
        if (attributed != null) {
            // The stored flag is inverted, so a stored true gives a nature channel of false; the
            // channel string may still be null or empty here.
            OhAds.INSTANCE.setNatureChannelPrejudge(!attributed);
            OhAds.INSTANCE.setAttributeChannelPrejudge(attributeChannel);
            OhAds.INSTANCE.setNatureChannel(!attributed);
            OhAds.INSTANCE.setAttributeChannel(attributeChannel);
        } else {
            // no cached attribution yet
            new ActivityHelper().checkToInit(application, new PreInitAction(application));
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public static void initializeSDK(Application application) {
        DebugChecker.INSTANCE.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""), getVersion());
        if (!TextUtils.equals(ProcessNames.currentProcessName(), application.getPackageName())) {
            return;
        }
        ArkEngineManager.attributionEnabled = true;
        DebugChecker.INSTANCE.d(StringDecoder.decodeString("") + OhAds.INSTANCE.isNatureChannel());
        // Boolean.FALSE.equals treats an unknown (null) channel as not false. The done flag is set
        // before the call, so a later initializeSDK skips it.
        if (Boolean.FALSE.equals(OhAds.INSTANCE.isNatureChannel()) && !ArkEngineManager.attributionDone) {
            ArkEngineManager.attributionDone = true;
            ArkEngineManager.INSTANCE.attributeFromConfig(application);
        }
        new ActivityHelper().checkToInit(application, InitAction.INSTANCE);
    }

    public static String getVersion() {
        return StringDecoder.decodeString("");
    }

    public static String getSHA1() {
        return StringDecoder.decodeString("");
    }
}
