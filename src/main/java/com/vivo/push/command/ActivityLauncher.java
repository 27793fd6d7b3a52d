/*
 * Starts this app's UI when run, for example after a notification click, and passes a map of
 * extras to the activity it opens. run() looks through up to 100 running tasks for one whose top
 * activity belongs to this app's package. If it finds one, it restarts that activity. Otherwise it
 * opens the package's launch intent. In both cases the extras are copied into the intent through
 * the static ClickActionHandler.putExtras.
 */
package com.vivo.push.command;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.text.StringDecoder;

import com.vivo.push.util.LogUtil;

import java.util.List;
import java.util.Map;

public final class ActivityLauncher implements Runnable {

    public final Map extras;
    public final Context context;
    public final ClickActionHandler sender;


    public ActivityLauncher(ClickActionHandler sender, Context context, Map extras) {
        this.sender = sender;
        this.context = context;
        this.extras = extras;
    }

    @Override
    public final void run() {

        String packageName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));

        // Any exception in the task lookup is logged and not rethrown, so control falls through to
        // the launch-intent path below. This includes a null service or a null topActivity.
        try {
            List<ActivityManager.RunningTaskInfo> taskList =
                    activityManager.getRunningTasks(100);

            if (taskList != null) {
                for (ActivityManager.RunningTaskInfo taskInfo : taskList) {
                    ComponentName activity = taskInfo.topActivity;
                    if (activity.getPackageName().equals(packageName)) {
                        LogUtil.debug(StringDecoder.decode(""), StringDecoder.decode("") + activity.getClassName());
                        Intent targetIntent = new Intent();
                        targetIntent.setComponent(activity);
                        // NEW_TASK is needed because the context may not be an Activity. CLEAR_TOP
                        // removes any activities stacked above an existing instance of the target.
                        targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ClickActionHandler.putExtras(targetIntent, extras);
                        context.startActivity(targetIntent);
                        // Returning here skips the launch-intent fallback, so at most one activity
                        // is started.
                        return;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }

        // no running task of this app: fall back to its launch intent
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // getLaunchIntentForPackage gives null when the package has no launcher entry. In that
        // case nothing is started and the miss is only logged.
        if (launchIntent != null) {
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ClickActionHandler.putExtras(launchIntent, extras);
            context.startActivity(launchIntent);
        } else {
            LogUtil.error(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }
}
