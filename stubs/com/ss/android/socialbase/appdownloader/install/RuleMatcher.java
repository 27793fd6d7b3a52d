/*
 * Stand-in for the download library's install rule matcher (not served): whether an install candidate or a store rule
 * applies, judged by the packages installed on the device.
 */
package com.ss.android.socialbase.appdownloader.install;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RuleMatcher {
    private RuleMatcher() {
    }

    public static boolean contains(JSONArray array, String value) {
        if (array == null || value == null) {
            return false;
        }
        for (int i = 0; i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** A candidate applies when it is given. */
    public static boolean isRuleMatched(JSONObject candidate) {
        return candidate != null;
    }

    public static boolean isRuleMatched2(DownloadSettings settings, Context context, String packageName) {
        return isInstalled(context, packageName);
    }

    public static boolean matchesInstalled(JSONObject rule, Context context, String packageName) {
        return rule != null && isInstalled(context, packageName);
    }

    private static boolean isInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
