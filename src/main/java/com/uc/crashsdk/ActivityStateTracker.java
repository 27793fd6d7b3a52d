/*
 * Tracks each activity's lifecycle state to work out whether the app has any started or resumed
 * activity, and reports changes to CrashStateManager. Start and resume record state 1, while
 * create, pause and stop record state 2, and destroy drops the activity from the shared state map.
 * Those five events also update the process name held by CrashStateManager and sync it natively.
 * The map changes only when AesUtils reports lifecycle auto-detection as on, and each change plus
 * the foreground check runs while holding the map's monitor.
 */
package com.uc.crashsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.text.StringDecoder;
import com.uc.crashsdk.file.CrashLog;

import java.util.Iterator;
import java.util.Map;

public final class ActivityStateTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Last foreground result; onForegroundChanged fires only when a new result differs from it.
     */
    public boolean foreground = false;
    /**
     * Whether the state map was empty at the last check.
     */
    public boolean noActivities = false;

    /**
     * State 1 publishes the activity's short component name as the process name, and any other
     * state clears it. The map write and the foreground scan share one lock so the scan sees a
     * consistent map.
     */
    private void recordActivityState(Activity activity, int i) {
        if (1 == i) {
            CrashStateManager.setProcessName(activity.getComponentName().flattenToShortString());
        } else {
            CrashStateManager.setProcessName("");
        }
        CrashStateManager.syncProcessNameNative();
        if (AesUtils.isAutoDetectLifeCycle()) {
            CrashStateManager.markActivityTracked();
            synchronized (CrashStateManager.getActivityStates()) {
                CrashStateManager.getActivityStates().put(activity, Integer.valueOf(i));
                notifyForegroundState(i);
            }
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        recordActivityState(activity, 2);
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (AesUtils.isAutoDetectLifeCycle()) {
            CrashStateManager.markActivityTracked();
            synchronized (CrashStateManager.getActivityStates()) {
                CrashStateManager.getActivityStates().remove(activity);
                // Passing 2 makes the foreground answer come only from scanning the activities
                // that remain.
                notifyForegroundState(2);
            }
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        recordActivityState(activity, 2);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        recordActivityState(activity, 1);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        recordActivityState(activity, 1);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        recordActivityState(activity, 2);
    }

    private void notifyForegroundState(int i) {
        // After CrashStateManager reports an exit, only a debug log is written and nothing else is
        // computed.
        if (CrashStateManager.isExited()) {
            CrashLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return;
        }
        // Example: stopping activity A gives false here, but if B is still at 1 the scan finds it
        // and the app stays in the foreground.
        boolean isForeground = 1 == i;
        if (!isForeground) {
            // Still in foreground while any tracked activity is in state 1
            Iterator it = CrashStateManager.getActivityStates().entrySet().iterator();
            while (it.hasNext()) {
                Object value = ((Map.Entry) it.next()).getValue();
                if (value != null && ((Integer) value).intValue() == 1) {
                    isForeground = true;
                    break;
                }
            }
        }
        if (this.foreground != isForeground) {
            CrashStateManager.onForegroundChanged(isForeground);
            this.foreground = isForeground;
        }
        boolean empty = CrashStateManager.getActivityStates().isEmpty();
        // Only a change to empty calls markExited; becoming non-empty just resets the flag.
        if (this.noActivities != empty) {
            if (empty) {
                CrashStateManager.markExited();
            }
            this.noActivities = empty;
        }
    }
}
