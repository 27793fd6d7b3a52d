/*
 * Runnable that calls the cached manager's module asynchronously with an empty JSON object and
 * routes the reply to the callback through ModuleCallback. If the call fails synchronously, code
 * 10000 and the exception message go to the callback when one is set. The failure is reported to
 * ErrorReporter either way.
 */
package com.zx.a.identifier;

import com.zx.sdk.api.UAIDCallback;

import app.text.StringDecoder;

import org.json.JSONObject;

public class UaidCallbackTask implements Runnable {

    public final UAIDCallback callback;

    @Override
    public void run() {
        try {
            ZXIDManager zxidManager = Sdk.getCache();
            UAIDCallback cb = this.callback;
            JSONObject data = new JSONObject();
            zxidManager.module.invokeAsync(StringDecoder.decodeString(""),data.toString(),new ModuleCallback(zxidManager,cb));
        } catch (Throwable e) {
            if (callback!=null)callback.onFailed(10000,e.getMessage());
            ErrorReporter.report(e,MessageBuilder.createMessage(StringDecoder.decodeString("")));
        }
    }

    public UaidCallbackTask(Sdk sdk, UAIDCallback callback) {
        this.callback = callback;
    }
}
