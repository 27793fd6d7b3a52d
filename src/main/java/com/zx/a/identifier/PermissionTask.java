/*
 * Runnable that stores 1 as the Q setting, refreshes the SDK cache with the app context, and then
 * reports authorization to the callback. A failing cache refresh is only logged and does not stop
 * the callback. Any other exception, including one thrown by the callback, is logged at debug
 * level.
 */
package com.zx.a.identifier;

import com.zx.sdk.api.PermissionCallback;

import app.text.StringDecoder;

public class PermissionTask implements Runnable {

    public final PermissionCallback callback;

    @Override
    public void run() {

        try {

            Engine.EngineHolder.INSTANCE.store.updateQ(1);
            DebugLog.logInfo(StringDecoder.decode(""));

            try {
                Sdk.getCache().a(SdkState.appContext);
            } catch (Exception e) {
                DebugLog.logDebug(e.getMessage());
            }

            callback.onAuthorized();

        } catch (Exception e) {
            DebugLog.logDebug(MessageBuilder.createMessage(StringDecoder.decode("")).append(e.getMessage()).toString());
        }

    }


    public PermissionTask(Sdk sdk, PermissionCallback callback) {
        this.callback = callback;
    }

}
