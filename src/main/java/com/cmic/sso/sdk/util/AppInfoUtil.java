/*
 * Reads the host app's own identity from PackageManager: its display label, its package name and a
 * package-plus-version string. getPackageInfo2 is the shared lookup of the app's PackageInfo, and
 * the other methods build on it. Failures come back as null or an empty string instead of an
 * exception.
 */
package com.cmic.sso.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.text.StringDecoder;

public class AppInfoUtil {

    public static String getAppName(Context context) {
        String appName = null;

        try {
            PackageManager packageManager = context.getPackageManager();
            // The label is looked up by the name from getPackageName. If that name is "", the
            // lookup throws, the catch handles it and the method returns null.
            appName = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(getPackageName(context), 0));

            if (appName != null) {
                return appName;
            }

            // Fallback when no label came back: the label is resolved from the labelRes resource
            // id in the PackageInfo.
            PackageInfo packageInfo = getPackageInfo2(context);
            if (packageInfo == null) {
                return null;
            }

            int appLabelId = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(appLabelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    public static String getPackageAndVersion(Context context) {
        try {
            PackageInfo packageInfo = getPackageInfo2(context);
            // With no PackageInfo the result is "" rather than null. Otherwise it is the package
            // name and versionName joined by a decoded separator.
            return null == packageInfo ? ""
                    : getPackageName(context) + StringDecoder.decodeString("") + packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static PackageInfo getPackageInfo2(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            // Flags 0 ask only for the basic PackageInfo fields, which is enough for packageName,
            // versionName and applicationInfo.
            PackageInfo pkgInfo = packageManager.getPackageInfo(packageName, 0);
            return pkgInfo;
        } catch (PackageManager.NameNotFoundException err) {
            err.printStackTrace();
            return null;
        }
    }

    public static String getPackageName(Context context) {
        PackageInfo pkgInfo = getPackageInfo2(context);
        // Returns "" rather than null, so string concatenation in callers never produces the text
        // "null".
        if (null == pkgInfo) {
            return "";
        }
        String packageName = pkgInfo.packageName;
        return packageName;
    }
}
