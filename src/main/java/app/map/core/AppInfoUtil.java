package app.map.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.Locale;

import app.net.DeviceUtils;
import app.text.StringDecoder;

/**
 * What the map SDK tells its servers about the host app: package, version, signing certificate digest, the API key
 * and channel from the manifest's meta-data, and the session that the config server hands out.
 */
public final class AppInfoUtil {
    public static final String META_KEY = StringDecoder.decodeString("");
    public static final String META_CHANNEL = StringDecoder.decodeString("");
    public static final String PREFS = StringDecoder.decodeString("");
    public static String session = "";
    public static String packageName;
    public static String versionName;
    public static String signature;
    public static String apiKey;

    private AppInfoUtil() {
    }

    /** Reads the app's details once. */
    public static void initAppInfo(Context context) {
        getPackageName(context);
        getAppVersionInfo(context);
        getSignature(context);
        getApiKey(context);
    }

    /** The signing certificate digest and the package, as the servers take them. */
    public static String getAppInfo(Context context) {
        return ProjectionMath.joinStrings(getSignature(context), getPackageName(context));
    }

    public static String getPackageName(Context context) {
        if (TextUtils.isEmpty(packageName) && context != null) {
            packageName = context.getPackageName();
        }
        return packageName == null ? "" : packageName;
    }

    public static String getAppVersionInfo(Context context) {
        if (TextUtils.isEmpty(versionName) && context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = info.versionName;
            } catch (Throwable ignored) {
            }
        }
        return versionName == null ? "" : versionName;
    }

    /** The SHA-1 digest of the app's signing certificate, in upper-case hex pairs joined by colons. */
    public static String getSignature(Context context) {
        if (TextUtils.isEmpty(signature) && context != null) {
            try {
                PackageInfo info = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                byte[] digest = MessageDigest.getInstance("SHA-1").digest(info.signatures[0].toByteArray());
                StringBuilder out = new StringBuilder();
                for (byte b : digest) {
                    if (out.length() > 0) {
                        out.append(':');
                    }
                    out.append(String.format(Locale.US, "%02X", b & 0xff));
                }
                signature = out.toString();
            } catch (Throwable ignored) {
            }
        }
        return signature == null ? "" : signature;
    }

    public static String getApiKey(Context context) {
        if (TextUtils.isEmpty(apiKey)) {
            apiKey = getMetaData(context, META_KEY);
        }
        return apiKey;
    }

    public static String getChannel(Context context) {
        return getMetaData(context, META_CHANNEL);
    }

    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(name);
            return value == null ? "" : value.toString();
        } catch (Throwable th) {
            return "";
        }
    }

    public static String getRegion(Context context) {
        return Locale.getDefault().getCountry();
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** Keeps the session in preferences. */
    public static final class SessionStoreTask implements Runnable {
        public final Context context;
        public final String session;

        public SessionStoreTask(Context context, String session) {
            this.context = context;
            this.session = session;
        }

        @Override
        public void run() {
            DeviceUtils.putSharedPreference(context, PREFS, PREFS, session);
        }
    }
}
