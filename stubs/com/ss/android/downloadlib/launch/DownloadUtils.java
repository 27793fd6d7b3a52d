/*
 * Stand-in for the download library's ad-side helpers (not served): json puts that never throw, package and
 * signature lookups, launch intents, free space, and a few checks the ad download flow makes on an ad's record.
 */
package com.ss.android.downloadlib.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.downloadlib.addownload.model.ModelManager;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadUtils {
    private DownloadUtils() {
    }

    // ---- json ----

    public static void putValue(JSONObject json, String key, Object value) {
        putSafely(json, key, value);
    }

    public static void putSafe(JSONObject json, String key, Object value) {
        putSafely(json, key, value);
    }

    public static void putJsonValue(JSONObject json, String key, Object value) {
        putSafely(json, key, value);
    }

    public static void putSafely(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public static long getLong(JSONObject json, String key) {
        return json == null ? 0 : json.optLong(key);
    }

    public static long optLong(JSONObject json, String key) {
        return getLong(json, key);
    }

    public static JSONObject copyJson(JSONObject json) {
        JSONObject copy = new JSONObject();
        mergeJson(json, copy);
        return copy;
    }

    /** Copies every value of one json into another, and hands the other back. */
    public static JSONObject mergeJson(JSONObject from, JSONObject to) {
        if (from == null || to == null) {
            return to;
        }
        for (Iterator<String> it = from.keys(); it.hasNext(); ) {
            String key = it.next();
            putSafely(to, key, from.opt(key));
        }
        return to;
    }

    public static JSONObject mergeAll(JSONObject[] jsons) {
        JSONObject merged = new JSONObject();
        for (JSONObject json : jsons) {
            mergeJson(json, merged);
        }
        return merged;
    }

    public static HashMap<String, String> toStringMap(JSONObject json) {
        HashMap<String, String> map = new HashMap<>();
        if (json != null) {
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, json.optString(key));
            }
        }
        return map;
    }

    // ---- strings ----

    public static String firstNonEmpty(String[] values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    public static <T> T firstNonNull(T first, T second) {
        return first != null ? first : second;
    }

    public static String joinStrings(String[] parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                builder.append(part);
            }
        }
        return builder.toString();
    }

    public static String truncate(String value, int maxLength) {
        return value != null && value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    // ---- packages ----

    private static Context context() {
        return DownloadSdkHolder.getContext();
    }

    public static PackageInfo getInstalledPackage(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return getInstalledPackage(context, packageName) != null;
    }

    public static boolean isPackageInstalled(String packageName) {
        return isPackageInstalled(context(), packageName);
    }

    public static boolean isPackageInstalled(AdDownloadInfo info) {
        return info != null && isPackageInstalled(info.getPackageName());
    }

    public static boolean isInstalled(AdDownloadInfo info) {
        return isPackageInstalled(info);
    }

    public static boolean isApkInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    public static PackageInfo getPackageInfo(AdDownloadInfo info) {
        return info == null ? null : getInstalledPackage(context(), info.getPackageName());
    }

    public static int getInstalledVersionCode(Context context, String packageName) {
        PackageInfo info = getInstalledPackage(context, packageName);
        return info == null ? -1 : info.versionCode;
    }

    /** The downloaded file at the path is an APK of the given package. */
    public static boolean isApkForPackage(Context context, String apkPath, String packageName) {
        if (context == null || TextUtils.isEmpty(apkPath)) {
            return false;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info != null && TextUtils.equals(info.packageName, packageName);
    }

    public static Signature[] getSignatures(Context context, String packageName) {
        PackageInfo info = getInstalledPackage(context, packageName);
        return info == null ? null : info.signatures;
    }

    public static Signature[] getApkSignatures(Context context, String apkPath) {
        if (context == null || TextUtils.isEmpty(apkPath)) {
            return null;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        return info == null ? null : info.signatures;
    }

    public static boolean hasSignatures(Context context, String packageName) {
        Signature[] signatures = getSignatures(context, packageName);
        return signatures != null && signatures.length > 0;
    }

    public static boolean signaturesMatch(Signature[] first, Signature[] second) {
        return first != null && second != null && Arrays.equals(first, second);
    }

    public static Intent getLaunchIntent(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    public static boolean isResolvable(Context context, Intent intent) {
        return context != null && intent != null
                && intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static Drawable getAppIcon(Activity activity, String packageName) {
        try {
            return activity.getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
            return null;
        }
    }

    /** The icon of the app inside a downloaded APK. */
    public static Drawable getFileIcon(Context context, String apkPath) {
        if (context == null || TextUtils.isEmpty(apkPath)) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        info.applicationInfo.sourceDir = apkPath;
        info.applicationInfo.publicSourceDir = apkPath;
        return info.applicationInfo.loadIcon(pm);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    // ---- files and space ----

    public static boolean isFileValid(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.length() > 0;
    }

    public static boolean isFilePathValid(String path) {
        return isFileValid(path);
    }

    public static long getAvailableBytes(File dir, long fallback) {
        try {
            return new StatFs(dir.getPath()).getAvailableBytes();
        } catch (Throwable e) {
            return fallback;
        }
    }

    public static long getAvailableBytes(File dir) {
        return getAvailableBytes(dir, -1L);
    }

    public static long getFreeSpace(File dir) {
        return getAvailableBytes(dir, -1L);
    }

    public static long getFreeSpaceOr(File dir, long fallback) {
        return getAvailableBytes(dir, fallback);
    }

    /** Free bytes where the app keeps its data, or the fallback when they can't be read. */
    public static long getAvailableSpace(long fallback) {
        return getAvailableBytes(Environment.getDataDirectory(), fallback);
    }

    public static long getCachedSpace(long fallback) {
        return getAvailableSpace(fallback);
    }

    public static long getStoredLong(long fallback) {
        return getAvailableSpace(fallback);
    }

    // ---- checks on an ad's record ----

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isAdModel(DownloadModel model) {
        return model != null && model.isAd();
    }

    public static boolean isRemoved(AdDownloadInfo info) {
        return info == null || ModelManager.getInstance().getAdModel(info.getId()) == null;
    }

    /** The install of an ad's app is put off while the ad has one pending. */
    public static boolean shouldDelayInstall(AdDownloadInfo info) {
        return info != null && info.hasPendingInstall();
    }

    /** An app that is installed already needs no install check. */
    public static boolean shouldSkipCheck(String packageName) {
        return isPackageInstalled(packageName);
    }

    /** An app that is not installed can't be opened. */
    public static boolean shouldSkipOpen(AdDownloadInfo info) {
        return !isPackageInstalled(info);
    }

    /** Before an install from the background, nothing is to be prepared for the stock installer. */
    public static void ensureInstallPermission() {
    }

    public static void prepareInstallPermission() {
        ensureInstallPermission();
    }
}
