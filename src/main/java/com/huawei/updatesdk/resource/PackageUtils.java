/*
 * Static helpers that query the Android package manager and a content provider about apps. They
 * report version codes, install state, metadata values, launchable activities, the installer
 * package, and whether an app is a system or preinstalled one. Each query catches its exceptions,
 * logs them and returns a neutral default (0, false or null), so a missing package never reaches
 * the caller as an exception. The preinstall check reads a flag constant and an ApplicationInfo
 * field by reflection. Each lookup is cached in static fields after its first attempt, whether or
 * not that attempt succeeded.
 */
package com.huawei.updatesdk.resource;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.text.StringDecoder;

import app.util.LogMessages;

import com.huawei.updatesdk.base.framework.context.ContextProvider;
import com.huawei.updatesdk.logging.UpdateLog;
import com.huawei.updatesdk.base.util.log.internal.impl.Logger2;
import com.huawei.updatesdk.buffer.FileUtils;
import com.huawei.updatesdk.download.ConnectionFactory;
import com.huawei.updatesdk.task2.ThreadPool;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

public class PackageUtils {

    /**
     * Holds the reflected flag value, or stays null if the lookup failed. It is meaningful only
     * once flagsLoaded is true.
     */
    public static Integer cachedFlags;

    public static boolean flagsLoaded;

    /**
     * Set after the first lookup attempt, whether or not it succeeded, so a missing field is never
     * searched for again. In that case flagsField stays null.
     */
    public static boolean fieldResolved;

    public static Field flagsField;

    public static void scheduleCleanup() {

        // The delete runs asynchronously on the shared main executor, and the caller is not told
        // when it has finished.
        ThreadPool.mainExecutor.execute(new PackageUtils.CacheCleanTask());
    }

    public static int getMetaInt(Context context, String packageName) {

        int result = 0;


        PackageManager packageManager = context.getPackageManager();
        try {

            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);


            // If the application info is null, its metadata is null, or the key is absent, result
            // stays 0. An unknown package throws, is logged, and also gives 0.
            if (applicationInfo != null && applicationInfo.metaData != null && applicationInfo.metaData.containsKey(StringDecoder.decodeString(""))) {

                result = applicationInfo.metaData.getInt(StringDecoder.decodeString(""));

            }

        } catch (Exception e) {
            UpdateLog.logInfo(StringDecoder.decodeString(""),
                    LogMessages.joinException("", new StringBuilder(), e));
        }

        return result;
    }

    public static boolean isUpdatable(Context context, String packageName) {

        int metaFlags = getMetaInt( context, packageName);
        UpdateLog.logWarning(StringDecoder.decodeString(""),
                LogMessages.joinInt("", new StringBuilder(), metaFlags));

        // Bit 1 (value 2) of the metadata integer decides the result. For example, 3 (binary 11)
        // and 2 give true, while 1 and 0 give false.
        boolean updatable = (metaFlags & 2) == 2;
        UpdateLog.logWarning(StringDecoder.decodeString(""),
                StringDecoder.decodeString("") + updatable);

        return updatable;

    }

    public static int getVersionCode(Context context, String packageName) {

        // A null or empty name returns 0 without calling the package manager. This is the same
        // value as for a package that is not installed.
        if (TextUtils.isEmpty(packageName)) {
            return 0;
        }

        int result = 0;

        try {

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            UpdateLog.logWarning(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + packageName + StringDecoder.decodeString("") + packageInfo.versionCode
                            + StringDecoder.decodeString("") + packageInfo.versionName);

            // If the package is not installed, getPackageInfo throws before this line and result
            // stays 0.
            result = packageInfo.versionCode;
        } catch (Exception e) {
            Logger2.logWarn(StringDecoder.decodeString(""),
                    LogMessages.joinException("", new StringBuilder(), e));
        }
        return result;

    }

    public static boolean queryProviderFlag(String packageName) {


        boolean result = false;

        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        Cursor cursor = null;
        try {
            // The URI is built by concatenating the package name between two fixed parts. The
            // package name is also passed as the query's selection argument.
            Uri uri = Uri.parse(StringDecoder.decodeString("") + packageName + StringDecoder.decodeString(""));
            cursor = ContextProvider.getInstance().getContext().getContentResolver().query(uri, null, packageName, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first column of the first row is read. Boolean.parseBoolean returns
                // true only for the text true, ignoring case, so null or any other text gives
                // false.
                result = Boolean.parseBoolean(cursor.getString(0));
            }
        } catch (Exception e) {
            UpdateLog.logInfo(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + e.toString());
        } finally {
            // The finally block releases the cursor on both the success and the failure path. A
            // failing close is only logged.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    UpdateLog.logInfo(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }
            }
        }

        return result;
    }

    public static String getInstallerPackage(Context context, String packageName) {

        String result = null;
        try {
            // The package manager can return null, for example when no installer is recorded. null
            // is logged and returned as it is, and a thrown exception also leaves null.
            result = context.getPackageManager().getInstallerPackageName(packageName);
        } catch (Exception e) {
            UpdateLog.logWarning(
                    StringDecoder.decodeString(""),
                    LogMessages.joinString("", new StringBuilder(), packageName));
        }

        Logger2.logInfo(
                StringDecoder.decodeString(""),
                LogMessages.joinString("", new StringBuilder(), result));
        return result;
    }

    public static int getInstallType(PackageInfo packageInfo) {

        // Bit 0 of flags is ApplicationInfo.FLAG_SYSTEM (value 1). If it is not set, the result is
        // 0. If it is set, the result is 1 when isPreinstalled also holds and 2 otherwise.
        if ((packageInfo.applicationInfo.flags & 1) == 0) {
            return 0;
        } else {
            return isPreinstalled(packageInfo.applicationInfo) ? 1 : 2;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {

        // Relies on getVersionCode returning 0 for a missing package or an empty name. Any package
        // reporting a version code of 0 or less therefore also counts as not installed.
        return getVersionCode(context, packageName) > 0;
    }

    public static boolean hasLaunchActivity(Context context, String packageName) {

        // The intent is restricted to one package, so the result is true only if that package has
        // at least one activity matching the fixed action.
        Intent intent = new Intent(StringDecoder.decodeString(""));
        intent.setPackage(packageName);

        try {
            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
            return resolveInfos.size() > 0;
        } catch (Exception e) {
            UpdateLog.logWarning(StringDecoder.decodeString(""),
                    LogMessages.joinException("", new StringBuilder(), e));
        }

        return false;
    }

    /**
     * Returns 1 or 0 rather than a boolean, with 1 only when the package's metadata contains the
     * key. A failed lookup is logged and leaves packageInfo null, which gives 0.
     */
    public static int hasMetaDataFlag(String packageName) {
        int result = 0;
        Context context = ContextProvider.getInstance().getContext();
        PackageInfo packageInfo = null;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (Exception e) {
            Logger2.logWarn(StringDecoder.decodeString(""),
                    LogMessages.joinString("", new StringBuilder(),packageName));
        }


        if (packageInfo != null && packageInfo.applicationInfo != null && packageInfo.applicationInfo.metaData != null
                && packageInfo.applicationInfo.metaData.containsKey(StringDecoder.decodeString(""))) {
            result = 1;
        }

        return result;
    }

    public static boolean isPreinstalled(ApplicationInfo info) {
        int flags = info.flags;
        Integer systemFlag = loadSystemFlag();
        // First check: the reflected constant is masked against flags. If the constant could not
        // be loaded, it is null and this check is skipped.
        if (systemFlag != null && (flags & systemFlag) != 0) {
            return true;
        } else {
            Field field = getFlagsField();
            if (field != null) {
                String message;
                try {
                    // Second check: reads another int field of the same ApplicationInfo by
                    // reflection and tests bit 25 (0x2000000). An access failure is logged and the
                    // method returns false.
                    return (field.getInt(info) & 0x2000000) != 0;
                } catch (IllegalAccessException e) {
                    message = StringDecoder.decodeString("") + e.toString();
                } catch (IllegalArgumentException e) {
                    message = StringDecoder.decodeString("") + e.toString();
                }

                Logger2.logDebug(StringDecoder.decodeString(""), message);
            }

            return false;
        }
    }

    /**
     * Resolves the public field once and returns the cached result on later calls. If
     * ApplicationInfo has no such public field, the cached result is null.
     */
    public static Field getFlagsField() {

        if (PackageUtils.fieldResolved) {
            return PackageUtils.flagsField;
        } else {
            try {
                flagsField = ApplicationInfo.class.getField(StringDecoder.decodeString(""));
            } catch (NoSuchFieldException e) {
                Logger2.logDebug(StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""));
            }

            PackageUtils.fieldResolved = true;
        }
        return flagsField;
    }

    public static Integer loadSystemFlag() {

        if (flagsLoaded) {
            return cachedFlags;
        }

        String className = StringDecoder.decodeString("");

        try {
            Class flagsClass = Class.forName(className);

            // The value is read from a static field, so the object passed to getInt is not used.
            // The int is boxed before being cached.
            Object value = flagsClass.getDeclaredField(
                    StringDecoder.decodeString("")).getInt(flagsClass);

            cachedFlags = (Integer) value;

        } catch (NoSuchFieldException e) {
            Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.toString());
        } catch (ClassNotFoundException e) {
            Logger2.logDebug(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + e.toString());
        } catch (IllegalAccessException e) {
            Logger2.logDebug(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + e.toString());
        } catch (IllegalArgumentException e) {
            Logger2.logDebug(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + e.toString());
        } catch (Exception e) {
            Logger2.logDebug(StringDecoder.decodeString(""),
                    e.toString());
        }

        // The flag is set even when every attempt failed. The lookup is then never retried, and
        // null is returned from then on.
        flagsLoaded = true;
        return cachedFlags;
    }

    public static PackageInfo getPackageInfo3(String packageName, Context context) {
        PackageInfo packageInfo = null;

        try {
            // Flag 64 is PackageManager.GET_SIGNATURES, so the returned info includes signatures.
            // Any failure is logged and the method returns null.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 64);
        } catch (Exception e) {
            Logger2.logWarn(StringDecoder.decodeString(""),
                    LogMessages.joinString("", new StringBuilder(), packageName));
        }

        return packageInfo;
    }

    /**
     * getVersionCode runs first. When the version is too low or the package is missing, the &&
     * skips hasLaunchActivity, so no activity query is made.
     */
    public static boolean isVersionSupported(Context context, String packageName) {
        // Requires at least version code 70203000 and a launchable activity.
        return getVersionCode(context, packageName) >= 70203000 && hasLaunchActivity(context, packageName);
    }

    /**
     * Deletes the directory from ConnectionFactory.getCacheDir together with its contents.
     * scheduleCleanup queues it on the main executor, which runs server request tasks as well.
     */
    public static class CacheCleanTask implements Runnable {
        @Override
        public void run() {
            Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            FileUtils.deleteRecursively(new File(ConnectionFactory.getCacheDir()));
        }
    }
}
