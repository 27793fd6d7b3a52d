/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: the key of the current sync request and the ids that it reports. */
package com.zx.a.identifier;

import javax.crypto.SecretKey;

import org.json.JSONException;
import org.json.JSONObject;

public final class KeyStore2 {
    public static SecretKey secretKey;

    public static JSONObject describe() throws JSONException {
        IdRecord record = IdentityStore.SingletonHolder.instance.record;
        return new JSONObject().put("oaid", record.getId()).put("status", record.getStatus());
    }
}
