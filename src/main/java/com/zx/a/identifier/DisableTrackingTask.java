/*
 * Runnable that sends the cached manager's module a JSON object holding one boolean set to false,
 * via a synchronous invoke. Any Throwable is logged at debug level instead of propagating.
 */
package com.zx.a.identifier;

import app.text.StringDecoder;

import org.json.JSONObject;

public class DisableTrackingTask implements Runnable {

    @Override
    public void run() {
        try {
            ZXIDManager zxidManager = Sdk.getCache();
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decodeString(""), false);
            zxidManager.module.invoke(StringDecoder.decodeString(""), data.toString());
        } catch (Throwable e) {
            DebugLog.logDebug(e.getMessage());
        }
    }

    public DisableTrackingTask(Sdk sdk, boolean enable) {
    }
}
