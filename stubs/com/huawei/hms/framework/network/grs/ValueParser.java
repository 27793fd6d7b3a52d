/*
 * Stand-in for the Huawei GRS SDK's value lookup (com.huawei.hms.framework.network.grs.ValueParser; not served):
 * one value of a service in route data (an object of services each holding an object of values).
 */
package com.huawei.hms.framework.network.grs;

import org.json.JSONException;
import org.json.JSONObject;

public class ValueParser {

    /** The value under key in the service's object; "" where the data, the service or the key is missing. */
    public static String parse(String data, String serviceName, String key) {
        if (data == null || data.isEmpty()) {
            return "";
        }
        try {
            JSONObject service = new JSONObject(data).optJSONObject(serviceName);
            return service == null ? "" : service.optString(key, "");
        } catch (JSONException e) {
            return "";
        }
    }
}
