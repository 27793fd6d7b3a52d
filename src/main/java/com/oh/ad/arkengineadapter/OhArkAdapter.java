package com.oh.ad.arkengineadapter;

import android.app.Application;
import android.text.TextUtils;

import app.common.ads.channel.data.ChannelStore;
import app.ads.config.DebugChecker;
import app.ads.config.ProcessName;
import app.prefs.MmkvStore;
import app.text.StringDecoder;

import com.oh.ad.arkengineadapter.core.ActivityHelper;
import com.oh.ad.arkengineadapter.core.ArkEngineManager;
import com.oh.ad.arkengineadapter.core.ArkEngineManager$init$1;
import com.oh.ad.arkengineadapter.core.ArkEngineManager$preInit$1;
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
        if (!TextUtils.equals(ProcessName.getProcessName(), application.getPackageName())) {
            return;
        }
        if (!InitGuard.initialized) {
            synchronized (InitGuard.class) {
                if (!InitGuard.initialized) {
                    SdkBootstrap.initialize(application);
                    InitGuard.initialized = true;
                }
            }
        }
        // read the cached channel attribution, if any
        MmkvStore store = MmkvStore.FACTORY.of(ChannelStore.STORE_NAME);
        Boolean attributed;
        if (!store.contains(ChannelStore.KEY_ATTRIBUTED)) {
            attributed = null;
        } else {
            attributed = store.getBoolean(ChannelStore.KEY_ATTRIBUTED, false);
        }
        MmkvStore channelStore = MmkvStore.FACTORY.of(ChannelStore.STORE_NAME);
        String attributeChannel;
        if (!channelStore.contains(ChannelStore.KEY_ATTRIBUTE_CHANNEL)) {
            attributeChannel = null;
        } else {
            String value = channelStore.getString(ChannelStore.KEY_ATTRIBUTE_CHANNEL, "");
            attributeChannel = value != null ? value : "";
        }
        DebugChecker.INSTANCE.d(StringDecoder.decodeString("") + attributed + StringDecoder.decodeString("") + attributeChannel);
        if (attributed != null) {
            OhAds.INSTANCE.setNatureChannelPrejudge(!attributed);
            OhAds.INSTANCE.setAttributeChannelPrejudge(attributeChannel);
            OhAds.INSTANCE.setNatureChannel(!attributed);
            OhAds.INSTANCE.setAttributeChannel(attributeChannel);
        } else {
            // no cached attribution yet
            new ActivityHelper().register(application, new ArkEngineManager$preInit$1(application));
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public static void initializeSDK(Application application) {
        DebugChecker.INSTANCE.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""), getVersion());
        if (!TextUtils.equals(ProcessName.getProcessName(), application.getPackageName())) {
            return;
        }
        ArkEngineManager.initialized = true;
        DebugChecker.INSTANCE.d(StringDecoder.decodeString("") + OhAds.INSTANCE.isNatureChannel());
        if (Boolean.FALSE.equals(OhAds.INSTANCE.isNatureChannel()) && !ArkEngineManager.engineStarted) {
            ArkEngineManager.engineStarted = true;
            ArkEngineManager.INSTANCE.startEngine(application);
        }
        new ActivityHelper().register(application, ArkEngineManager$init$1.INSTANCE);
    }

    public static String getVersion() {
        return StringDecoder.decodeString("");
    }

    public static String getSHA1() {
        return StringDecoder.decodeString("");
    }
}
