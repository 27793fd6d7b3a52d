/*
 * Stand-in for the Huawei GRS SDK's route parser (com.huawei.hms.framework.network.grs.ServiceConfigParser; not served):
 * a server's route data, an object of services each holding an object of addresses, as maps.
 */
package com.huawei.hms.framework.network.grs;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceConfigParser {

    /** Service name to its addresses (key to address); empty for empty or broken data. */
    public static Map<String, Map<String, String>> parse(String data) {
        Map<String, Map<String, String>> services = new ConcurrentHashMap<>(16);
        if (data == null || data.isEmpty()) {
            return services;
        }
        try {
            JSONObject json = new JSONObject(data);
            Iterator<String> names = json.keys();
            while (names.hasNext()) {
                String name = names.next();
                JSONObject addressJson = json.optJSONObject(name);
                if (addressJson == null) {
                    continue;
                }
                Map<String, String> addresses = new HashMap<>(16);
                Iterator<String> keys = addressJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    addresses.put(key, addressJson.getString(key));
                }
                services.put(name, addresses);
            }
        } catch (JSONException e) {
            services.clear();
        }
        return services;
    }
}
