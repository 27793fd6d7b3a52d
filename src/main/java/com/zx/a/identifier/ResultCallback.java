/*
 * Turns JsBridge result codes into calls on the host Callback. Code 0 runs the content through
 * ZXIDFetcher.fetchRemoteId and answers with status 0. Code 2 is handed to JsBridge.complete, and
 * any other code returns the raw content with status 1.
 */
package com.zx.a.identifier;

import app.text.StringDecoder;

import com.zx.module.base.Callback;

import org.json.JSONException;

public class ResultCallback implements JsBridge.Result {
    public final JsBridge bridge;

    public final Callback callback;

    public ResultCallback(final JsBridge bridge, final Callback callback) {
        this.bridge = bridge;
        this.callback = callback;
    }

    public void onResult(final int statusCode, final String content) {
        try {
            switch (statusCode) {
                case 0:
                    Logger2.logVerbose(StringDecoder.decodeString("") + statusCode);
                    // The content is converted by fetchRemoteId before buildResponse wraps it with
                    // status 0.
                    callback.callback(bridge.buildResponse(ZXIDFetcher.fetchRemoteId(content), 0));
                    break;
                case 2:
                    Logger2.logVerbose(StringDecoder.decodeString("") + statusCode);
                    JsBridge.complete(bridge, callback);
                    break;
                default:
                    Logger2.logVerbose(StringDecoder.decodeString("") + statusCode);
                    callback.callback(bridge.buildResponse(content, 1));
                    break;
            }
        } catch (final Throwable t) {
            Logger2.logException(t);
            // A null callback makes the switch throw, and with the check here that failure is only
            // logged.
            if (callback != null) {
                try {
                    callback.callback(bridge.buildResponse(t.getMessage(), 1));
                } catch (final JSONException e) {
                    Logger2.logException(e);
                }
            }
        }
    }
}
