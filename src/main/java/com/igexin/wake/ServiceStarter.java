package com.igexin.wake;

import android.content.Context;
import android.content.Intent;

import com.igexin.push.util.ComponentChecker;
import com.igexin.push.util.PushIntentUtils;
import com.igexin.sdk.PushService;

import app.text.StringDecoder;

/**
 * Resolves the service class declared for PushService and starts it with an explicit intent that
 * carries two extras: a fixed value and the identifier passed in.
 */
public final class ServiceStarter implements Runnable {

    private final PushWakeManager manager;
    private final Context context;
    private final String extra;

    public ServiceStarter(PushWakeManager wakeManager, Context appContext, String zxid) {
        this.manager = wakeManager;
        this.context = appContext;
        this.extra = zxid;
    }

    @Override
    public final void run() {
        // Any failure while resolving or starting the service is swallowed, so the executor thread
        // only sees a normal return.
        try {
            Class<?> clz = (Class<?>) PushIntentUtils.findServiceForClass(context, PushService.class).second;
            // When no matching service class is found, nothing is started.
            if (null != clz) {
                Intent serviceIntent = new Intent(context, clz);
                serviceIntent.putExtra(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                serviceIntent.putExtra(StringDecoder.decodeString(""), extra);
                ComponentChecker.startPushService(context, serviceIntent);
            }
        } catch (Throwable e) {
        }
    }
}
