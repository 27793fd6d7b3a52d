/* Stand-in for the Getui GTC device-info module (com.getui.gtc.dim.cache), which no registry serves: a cached value and its time. */
package com.getui.gtc.dim.cache;

import java.io.Serializable;

public class CacheRecord implements Serializable {
    public Object value;
    public long timestamp;

    public CacheRecord(Object value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }
}
