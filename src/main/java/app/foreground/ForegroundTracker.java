/*
 * Tracks whether the app is in the foreground by counting started activities that implement
 * TrackedActivity. The first start after a background period marks the app foreground, bumps a
 * stored launch counter and sends a package-local broadcast. When the count drops to zero, a
 * delayed check confirms the app is still in background, then clears the flag and sends another
 * broadcast. The lifecycle callbacks, the receiver and the Handler's posted checks all share the
 * same fields.
 */
package app.foreground;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import activity.BaseApplication;
import app.prefs.MmkvStore;
import app.text.StringDecoder;

public class ForegroundTracker {

    public static final String LOG_TAG =
            StringDecoder.decodeString("");
    public static final String PREFS_NAME =
            StringDecoder.decodeString("");
    public static final String LAUNCH_COUNT_KEY =
            StringDecoder.decodeString("");

    @SuppressLint("StaticFieldLeak")
    public static volatile ForegroundTracker instance = null;

    /**
     * Built with the constructor thread's Looper, so the tracker must be constructed on a thread
     * that has one; the delayed checks run on that thread.
     */
    public final Handler handler = new Handler();
    public boolean inForeground = false;
    /**
     * Holds the last tracked activity that was stopped and is cleared when any tracked activity
     * starts. Destroying that activity triggers an earlier background check.
     */
    public Activity currentActivity = null;

    /**
     * Number of tracked activities currently between onStart and onStop.
     */
    public int startedCount = 0;

    public ForegroundTracker() {
        BaseApplication.instance.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (!(activity instanceof TrackedActivity)) {
                    return;
                }

                currentActivity = null;

                StringDecoder.decodeString("");

                // Both conditions are needed. A start that comes while a delayed check is still
                // pending finds inForeground still true, so it is not counted as a new launch.
                if (++ForegroundTracker.this.startedCount == 1 && !inForeground) {
                    // we were in background (or this is just the first activity)
                    inForeground = true;

                    MmkvStore store = MmkvStore.FACTORY.getStore(PREFS_NAME);
                    int launchCount = store.getInt(LAUNCH_COUNT_KEY, 0);
                    // The stored launch count grows once per foreground entry, e.g. 4 becomes 5.
                    store.putInt(LAUNCH_COUNT_KEY, launchCount + 1);

                    Intent broadcast = new Intent(StringDecoder.decodeString(""));
                    broadcast.setPackage(BaseApplication.getContext().getPackageName());
                    BaseApplication.getContext().sendBroadcast(broadcast);

                    StringDecoder.decodeString("");
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (!(activity instanceof TrackedActivity)) {
                    return;
                }

                currentActivity = activity;

                StringDecoder.decodeString("");

                // Example: two tracked activities are started and then both stopped. The count
                // goes 2, 1, 0, and only the last stop schedules the check.
                if (--ForegroundTracker.this.startedCount == 0) {
                    // no started activity left - check again after a delay whether we stayed in background
                    handler.postDelayed(new BackgroundCheck(ForegroundTracker.this), 10_000 /* ms */);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Destroying the activity that was stopped last shortens the wait to one second.
                // notifyBackground still rechecks the count, so it does nothing if another tracked
                // activity has started.
                if (currentActivity == activity) {
                    currentActivity = null;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyBackground(ForegroundTracker.this);
                        }
                    }, 1000);
                }
            }
        });

        BaseApplication.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only a matching action carrying the expected string extra schedules the
                // one-second check.
                if (StringDecoder.decodeString("").equals(intent.getAction())
                        && TextUtils.equals(intent.getStringExtra(
                        StringDecoder.decodeString("")),
                        StringDecoder.decodeString("")
                )) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyBackground(ForegroundTracker.this);
                        }
                    }, 1000);
                }
            }
        }, new IntentFilter(StringDecoder.decodeString("")));
    }

    // check the values again and maybe notify that we are in background
    public static void notifyBackground(ForegroundTracker instance) {
        StringDecoder.decodeString("");
        int startedCount = instance.startedCount;
        // Returns early if the app is already in background or an activity started during the
        // delay, so extra or duplicate scheduled checks have no effect.
        if (!instance.inForeground || startedCount != 0) {
            return;
        }

        // Cleared before broadcasting so that a later check cannot send the background broadcast a
        // second time.
        instance.inForeground = false;

        Intent broadcast = new Intent(StringDecoder.decodeString(""));
        broadcast.setPackage(BaseApplication.getContext().getPackageName());
        BaseApplication.getContext().sendBroadcast(broadcast);

        StringDecoder.decodeString("");

    }
}
