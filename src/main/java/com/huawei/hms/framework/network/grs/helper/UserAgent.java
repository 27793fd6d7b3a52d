/*
 * Builds the User-Agent text for HTTP requests. It uses the app's package name and version, the
 * Android release, the device model, a default agent string and a caller-supplied header part.
 * buildUserAgentFor just delegates to buildUserAgent, which calls getAppVersion to get the
 * version.
 */
package com.huawei.hms.framework.network.grs.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.Logger;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.util.Locale;

/**
 * HttpURLConnection 请求时的UserAgent.
 */
public class UserAgent {

    public static String buildUserAgentFor(Context context, String srvName, String header) {
        return buildUserAgent(context, srvName, header);
    }

    public static String getDefaultAgent() {
        return StringDecoder.decodeString("");
    }

    public static String buildUserAgent(Context context, String srvName, String header) {
        // Without a context only the service name and the default agent are available, so a
        // shorter template is used; the name is sanitized before it goes into the format template.
        if (context == null) {
            return String.format(Locale.ROOT, LogMessages.concat("", LogMessages.sanitize(srvName)), getDefaultAgent());
        }

        String packageName = context.getPackageName();
        String appVersion = getAppVersion(context);

        // The six arguments fill the template built around srvName in order; an empty header is
        // replaced by a fixed fallback.
        return String.format(Locale.ROOT,
                LogMessages.appendTemplate("", new java.lang.StringBuilder(), srvName, ""),
                packageName,
                appVersion,
                Build.VERSION.RELEASE,
                Build.MODEL,
                getDefaultAgent(),
                TextUtils.isEmpty(header) ? StringDecoder.decodeString("") : header);
    }

    public static String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }

        // When ContextHolder holds an application context, it is used instead of the passed
        // context for both the package name and the package manager.
        String pkName = ContextHolder.getAppContext() != null
                ? ContextHolder.getAppContext().getPackageName() : context.getPackageName();

        PackageManager packageManager = ContextHolder.getAppContext() != null
                ? ContextHolder.getAppContext().getPackageManager() : context.getPackageManager();

        String versionName = "";

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(pkName, PackageManager.GET_CONFIGURATIONS);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found is logged and gives an empty version instead of an
            // exception.
            Logger.w(StringDecoder.decodeString(""), "", e);
        }
        return versionName;
    }
}
