/*
 * Tracks whether the app has a started activity by watching activity lifecycle callbacks on the
 * Application, and notifies registered listeners on each foreground and background transition.
 * init registers the callbacks once. Until the first transition, isForeground instead asks
 * ActivityManager whether the package's process runs at foreground importance. The callbacks share
 * currentActivityHash, the hash of the activity last seen started or resumed, where zero means
 * none. They also set foregroundState to 1 or 0 through dispatchForeground and dispatchBackground.
 * The single instance comes from a lazy holder class.
 */
package com.ss.android.socialbase.downloader.monitor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import app.text.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 前后台监控器，采用 ActivityLifecycle 方案。
 */
public class ForegroundMonitor {

    public interface StateListener {
    }

    public interface ForegroundListener {
        /**
         * called on main thread.
         */
        @MainThread
        void onForeground();

        /**
         * called on main thread.
         */
        @MainThread
        void onBackground();
    }

    public final List<ForegroundListener> listeners = new ArrayList<>();
    /**
     * -1 means not yet known, 1 foreground and 0 background; isForeground copies it into a local
     * once, so a concurrent write cannot change its answer halfway.
     */
    public volatile int foregroundState = -1;
    public volatile boolean paused = false;
    public WeakReference<Activity> activityRef;
    public StateListener listener;
    public Application application;
    /**
     * Zero means no started activity is tracked; a foreground event fires only when the previous
     * value was zero.
     */
    public int currentActivityHash;
    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // do nothing
        }

        // When moving from activity A to B, B starts while A's hash is still stored, so prevHash
        // is nonzero and no foreground event fires; only the first start after the app went to the
        // background sees zero.
        @Override
        public void onActivityStarted(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
            int prevHash = currentActivityHash;
            currentActivityHash = activity != null ? activity.hashCode() : prevHash;
            paused = false;
            if (prevHash == 0) {
                dispatchForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            int prevHash = currentActivityHash;
            paused = false;
            currentActivityHash = activity != null ? activity.hashCode() : prevHash;
            if (prevHash == 0) {
                dispatchForeground();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            paused = true;
            // Fills in the hash if a pause arrives while none is tracked, so the matching stop can
            // still recognise this activity.
            if (currentActivityHash == 0 && activity != null) {
                currentActivityHash = activity.hashCode();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Only the stop of the tracked activity counts as background. In the A-to-B case, A
            // stops after B has started and replaced the hash, so nothing fires. Pressing home
            // stops A itself, which clears the hash and dispatches background.
            if (activity != null && activity.hashCode() == currentActivityHash) {
                currentActivityHash = 0;
                dispatchBackground();
            }
            paused = false;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // do nothing
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // do nothing
        }
    };

    public static ForegroundMonitor getInstance() {
        return LazyHolder.getInstance();
    }

    /**
     * Copies the list under its lock and returns null when it is empty. Listeners then run outside
     * the lock and can add or remove listeners during a callback without a
     * ConcurrentModificationException.
     */
    private Object[] snapshotListeners() {
        synchronized (listeners) {
            return listeners.size() > 0 ? listeners.toArray() : null;
        }
    }

    public boolean isForeground() {
        int state = foregroundState;

        if (state == -1) {
            // Caches the process-based guess, so the system query runs only while no value has
            // been set by a lifecycle transition or an earlier fallback.
            state = isMainProcessForeground() ? 1 : 0;
            foregroundState = state;
        }

        return state == 1;
    }

    public boolean isResumed() {
        // True only between a resume and the next pause; paused is cleared again on start, resume
        // and stop.
        return isForeground() && !paused;
    }

    private void dispatchForeground() {
        foregroundState = 1;
        Object[] array = snapshotListeners();
        if (array != null) {
            for (Object listener : array) {
                ((ForegroundListener) listener).onForeground();
            }
        }
    }

    private void dispatchBackground() {
        foregroundState = 0;
        Object[] array = snapshotListeners();
        if (array != null) {
            for (Object listener : array) {
                ((ForegroundListener) listener).onBackground();
            }
        }
    }

    /**
     * Looks through ActivityManager.getRunningAppProcesses() for a foreground
     * process whose name equals the package name.
     */
    private boolean isMainProcessForeground() {
        try {
            // Before init no Application is stored, so this reports background.
            Context context = application;
            if (context == null) {
                return false;
            }
            ActivityManager activityManager =
                    (ActivityManager) context.getSystemService(StringDecoder.decodeString(""));
            String mainProcessName = context.getPackageName();
            List<ActivityManager.RunningAppProcessInfo> processInfoList =
                    activityManager.getRunningAppProcesses();
            if (processInfoList == null || processInfoList.isEmpty()) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && TextUtils.equals(processInfo.processName, mainProcessName)) {
                    return true;
                }
            }
            return false;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }

    public static class LazyHolder {
        public static final ForegroundMonitor INSTANCE = new ForegroundMonitor();

        public static ForegroundMonitor getInstance() {
            return INSTANCE;
        }
    }

    private ForegroundMonitor() {
    }

    public void setStateListener(StateListener listener) {
        this.listener = listener;
    }

    public void init(Context context) {
        // Accepts only an Application context; the second check under the monitor lock keeps
        // concurrent calls from registering the callbacks twice.
        if (application == null && context instanceof Application) {
            synchronized (ForegroundMonitor.this) {
                if (application == null) {
                    application = (Application) context;
                    application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                }
            }
        }
    }

    public void addListener(ForegroundListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (listeners) {
            // Duplicates are ignored so each listener is notified once per transition; a null
            // listener is ignored as well.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(ForegroundListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
