/*
 * Sets up the SDK crash reporter once from a context and SDK config, and sends caught exceptions
 * to it. Exceptions reported before setup wait in a shared static list. init reports them after
 * the reporter starts and before the initialized flag is set, so reportException keeps queueing
 * until then. buildCrashConfig gathers app, SDK and device details, a per-crash message supplier,
 * a crash listener, the SDK package prefixes and a marker package. It also takes a crash directory
 * that CrashDirs creates under a storage root picked by Android version.
 */
package com.kwad.components.core.crash;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;

import com.calralin.download.DownloadTask;
import com.kuaishou.aegon.Aegon;
import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.SdkStatus;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.core.config.ConfigItems;
import com.kwad.sdk.core.config.SdkConfig2;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.Bounds;
import com.kwad.sdk.crash.CrashConfig;
import com.kwad.sdk.crash.CrashListener;
import com.kwad.sdk.crash.CrashMessageProvider;
import com.kwad.sdk.crash.SdkCrashMarker;
import com.kwad.sdk.crash.SdkCrashReporter;
import com.kwad.sdk.crash.model.message.CrashMessage;
import com.kwad.sdk.crash.model.message.ExceptionMessage;
import com.kwad.sdk.utils.DeviceIdUtils;
import com.kwad.sdk.utils.SystemInfoUtils;
import com.kwai.CpuMemoryProfiler;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CrashReporter {
    /**
     * Set only after the reporter has started and the queue has been flushed. It is volatile so
     * that threads calling reportException see the change.
     */
    public static volatile boolean initialized = false;
    // Exceptions reported before init; flushed once the crash reporter is started.
    public static List<Throwable> pendingExceptions;

    public static void init(Context context, SdkConfig config) {
        try {
            // Does nothing when either argument is null or an earlier call succeeded. If
            // SdkCrashReporter.init throws, the flag stays false and a later call tries again.
            if (context != null && config != null && !initialized) {
                KsLogger.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                SdkCrashReporter.init(buildCrashConfig(context, config));
                // Queued exceptions are handed over only once SdkCrashReporter has been
                // initialised with the built config.
                flushPendingExceptions();
                initialized = true;
            }
        } catch (Throwable t) {
            KsLogger.printStackTrace(t);
        }
    }

    /**
     * The stack trace is always printed. The exception is then queued until init succeeds, and
     * after that it goes straight to SdkCrashReporter.
     */
    public static void reportException(Throwable exception) {
        KsLogger.printStackTrace(exception);
        if (!initialized) {
            addPendingException(exception);
            return;
        }
        SdkCrashReporter.report(exception);
    }

    @NonNull
    public static CrashConfig buildCrashConfig(@NonNull Context context, @NonNull SdkConfig config) {
        // The application context is used throughout, so the config and the callbacks below hold
        // it rather than the caller's context, such as an Activity.
        final Context appContext = context.getApplicationContext();
        final String crashDirPath = CrashDirs.getCrashDirPath(appContext);

        final CrashConfig crashConfig = new CrashConfig.Builder()
                .setContext(appContext)
                .setCountAs(SdkConfig2.get(appContext, ConfigItems.countAs).getValue())
                .setCountAt(SdkConfig2.get(appContext, ConfigItems.countAt).getValue())
                .setExternal(KsAdSDKImpl.get().getIsExternal())
                .setTextAu(SdkConfig2.get(appContext, ConfigItems.textAu).getValue())
                .setTextAv(SdkConfig2.get(appContext, ConfigItems.textAv).getValue())
                .setSdkVersionName(ExceptionMessage.getSdkCrashVersionName(
                        KsAdSDKImpl.get().getSDKVersion(),
                        1))
                .setSdkVersionCode(KsAdSDKImpl.get().getSDKVersionCode())
                .setApiVersionName(ExceptionMessage.getSdkCrashVersionName(
                        KsAdSDKImpl.get().getApiVersion(),
                        1))
                .setApiVersionCode(KsAdSDKImpl.get().getApiVersionCode())
                .setType(1)
                .setTag(StringDecoder.decodeString(""))
                .setAppId(config.appId)
                .setAppName(config.appName)
                .setPackageName(appContext.getPackageName())
                .setDeviceId(DeviceIdUtils.getDeviceId(appContext))
                .setOsVersion(SystemInfoUtils.getOsVersion())
                .setExtra(StringDecoder.decodeString(""))
                .setAppIdRaw(config.appId)
                .setCrashDirPath(crashDirPath)
                .setMessageSupplier(new CrashMessageProvider() {
                    @Override
                    public CrashMessage createMessage() {
                        // Builds a fresh message on each call. The bounds, device ID and SDK
                        // versions are read again at that moment rather than reused from when the
                        // config was built.
                        final CrashMessage crashMessage = new CrashMessage();
                        crashMessage.setBounds(Bounds.get());
                        crashMessage.put(StringDecoder.decodeString(""), config.appId);
                        crashMessage.put(StringDecoder.decodeString(""), config.appName);
                        crashMessage.put(StringDecoder.decodeString(""), appContext.getPackageName());
                        crashMessage.put(StringDecoder.decodeString(""), DeviceIdUtils.getDeviceId(appContext));
                        crashMessage.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        crashMessage.put(StringDecoder.decodeString(""), ExceptionMessage.getSdkCrashVersionName(
                                KsAdSDKImpl.get().getSDKVersion(),
                                1));
                        crashMessage.put(StringDecoder.decodeString(""), KsAdSDKImpl.get().getSDKVersionCode());
                        crashMessage.put(StringDecoder.decodeString(""), ExceptionMessage.getSdkCrashVersionName(
                                KsAdSDKImpl.get().getApiVersion(),
                                1));
                        crashMessage.put(StringDecoder.decodeString(""), KsAdSDKImpl.get().getApiVersionCode());
                        crashMessage.put(StringDecoder.decodeString(""), 1);
                        return crashMessage;
                    }
                })
                .setCrashListener(new CrashListener() {
                    @Override
                    public void onCrash(int type, ExceptionMessage exceptionMessage) {
                        // Records the crash for every type, but only types 1, 3 and 4 also produce
                        // a log entry carrying the type number.
                        SdkStatus.onCrashOccurred();
                        if (type == 1
                                || type == 3
                                || type == 4) {
                            String suffix = StringDecoder.decodeString("");
                            LogMessages.logIntAndReport(new StringBuilder(StringDecoder.decodeString("")), type, suffix);
                        }
                    }
                })
                .setPackagePrefixes(getSdkPackagePrefixes())
                .setPackageMarker(getCrashPackageName())
                .build();

        return crashConfig;
    }

    public static void addPendingException(final Throwable exception) {
        // The list is created on first use. CopyOnWriteArrayList lets flushPendingExceptions
        // iterate over a snapshot while other threads keep adding.
        if (pendingExceptions == null) {
            pendingExceptions = new CopyOnWriteArrayList<>();
        }
        pendingExceptions.add(exception);
    }

    public static void flushPendingExceptions() {
        // Reads the field into a local so the null check and the loop work on the same list.
        List<Throwable> pending = pendingExceptions;
        if (pending == null) {
            return;
        }
        for (Throwable exception : pending) {
            SdkCrashReporter.report(exception);
        }
        pendingExceptions.clear();
        // Clearing the field to null lets a later addPendingException start a new list.
        pendingExceptions = null;
    }

    // Returns the class name up to its second dot, or null if there is none.
    public static String extractPackagePrefix(String clsName) {
        try {
            // For "com.kwad.sdk.KsAdSDKImpl" the first dot is at 3 and the second at 8, giving
            // "com.kwad". A name with fewer than two dots makes the second search return -1, so
            // null comes back. A null name throws and is caught.
            int firstDotIndex = clsName.indexOf('.');
            int lastDotIndex = clsName.indexOf('.', firstDotIndex + 1);
            if (lastDotIndex > 0) {
                return clsName.substring(0, lastDotIndex);
            }
        } catch (Throwable t) {
            KsLogger.printStackTrace(t);
        }
        return null;
    }

    public static String[] getSdkPackagePrefixes() {
        // Each extractPackagePrefix result, null included, is added as is. If loading a class
        // throws, the rest of that try block is skipped but the other block still runs, so the
        // array can hold zero to four entries.
        final List<String> packagePrefixes = new ArrayList<>();
        try {
            packagePrefixes.add(extractPackagePrefix(KsAdSDKImpl.class.getName()));
            packagePrefixes.add(extractPackagePrefix(DownloadTask.class.getName()));
        } catch (Throwable t) {
            KsLogger.printStackTrace(t);
        }
        try {
            packagePrefixes.add(extractPackagePrefix(CpuMemoryProfiler.class.getName()));
            packagePrefixes.add(extractPackagePrefix(Aegon.class.getName()));
        } catch (Throwable t) {
            KsLogger.printStackTrace(t);
        }
        return packagePrefixes.toArray(new String[0]);
    }

    public static String[] getCrashPackageName() {
        // The single slot stays null if the name lookup or substring throws, for example when the
        // separator is not found and lastIndexOf gives -1. Either way the caller gets a
        // one-element array.
        String[] markers = new String[1];
        try {
            String clsName = SdkCrashMarker.class.getName();
            markers[0] = clsName.substring(0, clsName.lastIndexOf(StringDecoder.decodeString("")));
        } catch (Throwable t) {
            KsLogger.printStackTrace(t);
        }
        return markers;
    }

    public static final class CrashDirs {
        public static String getCrashDirPath(Context appContext) {
            File crashDir = resolveCrashDir(appContext);
            // mkdir creates only this one level, inside the root chosen by resolveCrashDir.
            crashDir = new File(crashDir, StringDecoder.decodeString(""));
            if (!crashDir.exists()) {
                crashDir.mkdir();
            }
            return crashDir.getAbsolutePath();
        }

        public static File resolveCrashDir(Context context) {
            File ret = null;
            // API 29 and up uses the app's external files directory, and API 24 to 28 the app data
            // directory. Below 24, ret stays null and the path is built from strings instead.
            if (Build.VERSION.SDK_INT >= 29) {
                ret = new File(context.getExternalFilesDir(null).getAbsolutePath());
            } else if (Build.VERSION.SDK_INT >= 24) {
                ret = context.getDataDir();
            }
            if (ret == null) {
                // Joins the system data directory, a decoded separator and the package name.
                ret = new File(Environment.getDataDirectory().getPath()
                        + StringDecoder.decodeString("") + context.getPackageName());
                if (!ret.exists()) {
                    // Taken only when the first built path does not exist; this second path is
                    // returned without a further existence check.
                    ret = new File(StringDecoder.decodeString("") + context.getPackageName());
                }
            }
            return ret;
        }
    }
}
