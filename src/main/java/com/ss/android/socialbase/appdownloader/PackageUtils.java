/*
 * Reads details of an installed package through the platform PackageManager, taken from
 * DownloadManager.getAppContext, and turns them into InstalledAppInfo value objects.
 * getInstalledAppInfo fetches the PackageInfo and passes it to buildAppInfo, which copies the
 * label, icon, source directory, version name, version code and system flag.
 * getInstalledVersionCode is a shorter path that returns only the version code, after isBlank
 * rejects empty names. Lookups of packages that are not installed are caught and reported as null
 * or -1 rather than thrown.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import app.text.StringDecoder;

import com.ss.android.socialbase.downloader.downloader.DownloadManager;

/**
 * 包信息工具：获取应用包信息，提供应用信息 JavaBean。
 */
public final class PackageUtils {

    /**
     * 应用信息数据类
     */
    public static class InstalledAppInfo {
        public String packageName;
        public String appName;
        public String sourceDir;
        public int versionCode;
        public String versionName;
        public Drawable icon;
        public boolean systemApp;

        /**
         * The argument order is package name, app name, icon, source dir, version name, version
         * code, system flag, which differs from the field order. Callers must match positions, and
         * each value is stored through its setter.
         */
        public InstalledAppInfo(String pn, String an, Drawable ic, String src, String vn, int vc, boolean sys) {
            setAppName(an);
            setIcon(ic);
            setPackageName(pn);
            setSourceDir(src);
            setVersionName(vn);
            setVersionCode(vc);
            setSystemApp(sys);
        }

        public Drawable getIcon() {
            return icon;
        }

        public boolean isSystemApp() {
            return systemApp;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getAppName() {
            return appName;
        }

        public String getSourceDir() {
            return sourceDir;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        @Override
        public String toString() {
            // Joins decoded separators with every field, including the icon's own toString. The
            // order is package name, icon, app name, source dir, version name, version code,
            // system flag.
            return StringDecoder.decodeString("") + getPackageName() + StringDecoder.decodeString("") + getIcon() + StringDecoder.decodeString("")
                    + getAppName() + StringDecoder.decodeString("") + getSourceDir() + StringDecoder.decodeString("") + getVersionName() + StringDecoder.decodeString("")
                    + getVersionCode() + StringDecoder.decodeString("") + isSystemApp() + StringDecoder.decodeString("");
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setSourceDir(String sourceDir) {
            this.sourceDir = sourceDir;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setSystemApp(boolean systemApp) {
            this.systemApp = systemApp;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }
    }

    /**
     * 获取已安装应用包信息
     *
     * @param packageName 包名
     * @return 应用信息数据类
     */
    public static InstalledAppInfo getInstalledAppInfo(String packageName) {
        InstalledAppInfo appInfo = null;
        try {
            Context appContext = DownloadManager.getAppContext();
            PackageManager packageManager = appContext.getPackageManager();
            // A null PackageManager returns null at once. A NameNotFoundException is printed and
            // also yields null, while other exceptions are not caught here.
            if (packageManager == null) {
                return null;
            }

            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // buildAppInfo returns null when getPackageInfo hands back null, so appInfo can stay
            // null even without an exception.
            appInfo = buildAppInfo(packageManager, packageInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInfo;
    }

    /**
     * 获取已安装应用的 VersionCode
     *
     * @param pn 包名
     * @return versionCode
     */
    public static int getInstalledVersionCode(String pn) {
        // Blank names such as null, "" or "   " return -1 without touching PackageManager.
        if (isBlank(pn)) {
            return -1;
        }

        try {
            Context appContext = DownloadManager.getAppContext();
            PackageInfo info = appContext.getPackageManager().getPackageInfo(pn, 0);
            // -1 also stands for a null PackageInfo and, below, for a package that is not found,
            // so callers cannot tell these cases apart.
            return null != info ? info.versionCode : -1;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    // ========== 工具方法 ==========

    public static boolean isBlank(String str) {
        if (null == str) return true;
        final int SIZE = str.length();
        // Returns false at the first non-whitespace character, so " x" stops at index 1. Only
        // empty or all-whitespace strings reach true.
        for (int i = 0; i < SIZE; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static InstalledAppInfo buildAppInfo(PackageManager packageManager, PackageInfo info) {
        if (info == null) return null;
        ApplicationInfo applicationInfo = info.applicationInfo;
        String packageName = info.packageName;
        // loadLabel yields a CharSequence, hence the toString. This call is not wrapped in a try,
        // unlike the icon load.
        String appName = applicationInfo.loadLabel(packageManager).toString();
        Drawable icon = null;
        try {
            // Any exception while loading the icon is swallowed, and the result is built with a
            // null icon.
            icon = applicationInfo.loadIcon(packageManager);
        } catch (Exception e) {
            // 图标加载失败时保持为 null
        }
        String sourceDir = applicationInfo.sourceDir;
        String versionName = info.versionName;
        int versionCode = info.versionCode;
        // Masking with FLAG_SYSTEM tests that one bit alone, so other bits set in flags do not
        // affect the result.
        boolean isSystemApp = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        return new InstalledAppInfo(packageName, appName, icon, sourceDir, versionName, versionCode, isSystemApp);
    }
}
