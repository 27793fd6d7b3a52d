/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: the parameters that the SDK adds to every log (network type and the like). */
package com.efs.sdk.base.core.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExtraParams {
    private final Map<String, Object> params = new ConcurrentHashMap<>();

    public void update(String key, Object value) {
        params.put(key, value);
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
