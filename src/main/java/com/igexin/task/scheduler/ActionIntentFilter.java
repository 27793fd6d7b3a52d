/*
 * Builds the IntentFilter that AlarmTaskScheduler registers itself with. It adds four actions, two
 * of them made by appending the app's package name to a decoded prefix, and keeps the scheduler
 * and context it was given.
 */
package com.igexin.task.scheduler;

import android.content.Context;
import android.content.IntentFilter;

import app.text.StringDecoder;

public final class ActionIntentFilter extends IntentFilter
{
    public final AlarmTaskScheduler scheduler;
    public final Context context;
    public ActionIntentFilter(final AlarmTaskScheduler scheduler, final Context context) {
        this.scheduler = scheduler;
        this.context = context;
        super.addAction(new StringBuilder(StringDecoder.decodeString("")).append(context.getPackageName()).toString());
        super.addAction(new StringBuilder(StringDecoder.decodeString("")).append(context.getPackageName()).toString());
        super.addAction(StringDecoder.decodeString(""));
        super.addAction(StringDecoder.decodeString(""));
    }
}
