/*
 * Delivers a permission outcome to a callback. If permissions still need requesting, the request
 * is posted to PermissionManager's handler; otherwise the wrapped callback is told at once, on
 * this task's thread, whether access is authorized.
 */
package com.zx.a.identifier;

import android.app.Activity;
import android.os.Handler;

import app.text.StringDecoder;

import com.zx.sdk.api.PermissionCallback;

public class PermissionTask2 implements Runnable {
    public final PermissionCallback callback;
    public final Activity activity;

    public PermissionTask2(Sdk sdk, PermissionCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            PermissionCallbackWrapper callbackWrapper = new PermissionCallbackWrapper(this.callback);
            Handler handler = PermissionManager.handler;
            PermissionManager permissionManager = PermissionManager.Holder.INSTANCE;
            if (permissionManager.needsRequest()) {
                PermissionManager.handler.post(new PermissionRequestTask(permissionManager, this.activity, callbackWrapper));
            } else if (permissionManager.isAuthorized()) {
                callbackWrapper.onAuthorized();
            } else {
                callbackWrapper.onUnauthorized();
            }
        } catch (Throwable th) {
            // A failure is reported rather than passed on, so in that case the callback is never
            // invoked.
            ErrorReporter.report(th, MessageBuilder.createMessage(StringDecoder.decodeString("")));
        }
    }
}
