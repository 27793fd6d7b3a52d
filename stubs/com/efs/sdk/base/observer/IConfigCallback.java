/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: hears the values of the remote config keys it asked for. */
package com.efs.sdk.base.observer;

import java.util.Map;

public interface IConfigCallback {
    void onChange(Map<String, Object> values);
}
