package com.g.bratanix.auth;

import android.content.Context;

import com.g.bratanix.GyErrorCode;

import java.util.EnumSet;

/**
 * The one-click login aggregator SDK's shared state (the SDK is not served), written from its users: the app's
 * context (GYManager sets it), the ids the SDK's servers hand out (none here), its version and server key (not here,
 * empty), its switches (none set) and the app's package information.
 */
public final class SdkConstants {
    public enum ConstantKey {
        MOCK, FIXED_CARRIER, REPORT
    }

    public static Context context;
    public static String appId = "";
    public static String clientId = "";
    public static String deviceId = "";
    public static String imsi = "";
    public static String token = "";
    public static String sdkVersion = "";
    public static String channel = "";
    public static String platform = "";
    public static String recordHeader = "";
    public static String cryptPublicKey = "";
    public static String cryptKeyId = "";

    private static final EnumSet<ConstantKey> FLAGS = EnumSet.noneOf(ConstantKey.class);
    private static AppInfo appInfo;

    private SdkConstants() {
    }

    public static synchronized AppInfo appInfo() {
        if (appInfo == null) {
            appInfo = new AppInfo(context);
        }
        return appInfo;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static boolean isFlagSet(ConstantKey key) {
        return FLAGS.contains(key);
    }

    public static boolean isDisabled(ConstantKey key) {
        return !isFlagSet(key);
    }

    /** The SDK runs once it has the app's context. */
    public static GyErrorCode checkEnvironment(Context context) {
        return context == null ? GyErrorCode.SDK_INIT_ERROR : GyErrorCode.SUCCESS;
    }
}
