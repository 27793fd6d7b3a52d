/*
 * Loads, once per process, the app's current version name plus the version name and time stored on
 * the first run, keeping them in static fields backed by a key-value store. ensureInitialized
 * guards the loading with double-checked locking on a volatile flag. loadInstallInfo writes the
 * first-run values only when the store has none, so later runs read them back unchanged.
 */
package app.session;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import activity.BaseApplication;
import app.prefs.MmkvStore;
import app.text.StringDecoder;

public class InstallTracker {

    public static final String PREFS_NAME = StringDecoder.decodeString("");
    public static final String CALLBACK_REGISTERED_KEY = StringDecoder.decodeString("");
    public static final String VERSION_NAME_KEY = StringDecoder.decodeString("");
    public static final String INSTALL_TIME_KEY = StringDecoder.decodeString("");

    /**
     * Version name recorded on the first run. It is never overwritten, so it differs from
     * currentVersion after an upgrade.
     */
    public static String storedVersion = null;
    /**
     * Milliseconds since the epoch at the first run; a stored 0 means not yet recorded.
     */
    public static Long installTime = 0L;
    public static String currentVersion = null;

    /**
     * Volatile so that the unsynchronized first check in ensureInitialized sees a write made
     * inside the lock.
     */
    public static volatile boolean initialized = false;

    public static void loadInstallInfo() {

        Context appContext = BaseApplication.getContext();

        MmkvStore store = MmkvStore.FACTORY.getStore(PREFS_NAME);

        try {
            currentVersion = appContext.getPackageManager().getPackageInfo(
                    appContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Fallback value used when the package lookup fails.
            currentVersion = StringDecoder.decodeString("");
        }

        // The marker is persisted, so this callback is registered only in the first process whose
        // store lacks the key, not at every start.
        if (!store.contains(CALLBACK_REGISTERED_KEY)) {
            // counts live activities and unregisters itself once none is left
            store.putBoolean(CALLBACK_REGISTERED_KEY, true);
            final Application application = BaseApplication.instance;
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                int activityCount = 0;

                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                    // Counts created activities; destroyed ones are subtracted in
                    // onActivityDestroyed.
                    activityCount++;

                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {

                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {

                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {

                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                    if (--activityCount == 0) {
                        // no need to listen for this anymore
                        application.unregisterActivityLifecycleCallbacks(this);
                    }
                }
            });
        }

        storedVersion = store.getString(VERSION_NAME_KEY,
                "");
        // An empty or missing value means no version was stored yet, so the current one becomes
        // the stored version.
        if (TextUtils.isEmpty(storedVersion)) {
            // new install
            storedVersion = currentVersion;
            store.putString(VERSION_NAME_KEY, storedVersion);
        }

        installTime = store.getLong(INSTALL_TIME_KEY, 0L);
        // On a fresh install getLong returns 0, so the current time is stored and then returned by
        // every later load.
        if (installTime == 0L) {
            installTime = System.currentTimeMillis();
            store.putLong(INSTALL_TIME_KEY, installTime);
        }
    }

    public static void ensureInitialized() {
        if (initialized) {
            return;
        }

        // The second check inside the lock stops two threads that both saw false from loading
        // twice.
        synchronized (InstallTracker.class) {

            if (initialized) {
                return;
            }

            // Set before loading, so if loadInstallInfo throws, later calls do not retry it.
            initialized = true;
            loadInstallInfo();
        }

    }
}
