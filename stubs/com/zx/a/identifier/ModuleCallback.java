/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: hands a module's {code, data} answer to the UAID callback. */
package com.zx.a.identifier;

import com.zx.module.base.Callback;
import com.zx.sdk.api.UAIDCallback;

import org.json.JSONObject;

public class ModuleCallback implements Callback {
    private final UAIDCallback callback;

    public ModuleCallback(ZXIDManager manager, UAIDCallback callback) {
        this.callback = callback;
    }

    @Override
    public void callback(String result) {
        try {
            JSONObject json = new JSONObject(result);
            int code = json.getInt("code");
            if (code == 0) {
                callback.onSuccess(json.getString("data"));
            } else {
                callback.onFailed(code, json.optString("data"));
            }
        } catch (Exception e) {
            callback.onFailed(10000, e.getMessage());
        }
    }
}
