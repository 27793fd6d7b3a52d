/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: routes a module call to its controller and wraps answers as {code, data}. An asynchronous call asks the
 * server for the id of the given data (ResultCallback); a synchronous call has no handler here and answers code 1.
 */
package com.zx.a.identifier;

import com.zx.module.base.Callback;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
    public interface Result {
        void onResult(int statusCode, String content);
    }

    public ConfigSource controller;

    public String dispatch(String action, String data) {
        try {
            return buildResponse(action, 1);
        } catch (JSONException e) {
            return null;
        }
    }

    public String dispatchAsync(String action, String data, Callback callback) {
        new ResultCallback(this, callback).onResult(0, data);
        return null;
    }

    public String buildResponse(String content, int code) throws JSONException {
        return new JSONObject().put("code", code).put("data", content).toString();
    }

    public static void complete(JsBridge bridge, Callback callback) throws JSONException {
        callback.callback(bridge.buildResponse("", 2));
    }
}
