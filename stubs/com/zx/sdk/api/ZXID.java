/* Stand-in for the ZXID SDK's API (com.zx.sdk.api), which no registry serves: a device id with its vendor ids. */
package com.zx.sdk.api;

import org.json.JSONObject;

public class ZXID {
    private final String value;
    private final JSONObject aids;
    private final long expiredTime;

    public ZXID(String value, JSONObject aids, long expiredTime) {
        this.value = value;
        this.aids = aids;
        this.expiredTime = expiredTime;
    }

    public String getValue() {
        return value;
    }

    public JSONObject getAids() {
        return aids;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    @Override
    public String toString() {
        return value;
    }
}
