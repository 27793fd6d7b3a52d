/* Stand-in for the GDT ad SDK's SDK manager (com.qq.e, not served; ad services are not rebuilt): no SDK info. */
package com.qq.e.comm.managers;

import org.json.JSONObject;

public final class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public JSONObject getSdkInfo() {
        return new JSONObject();
    }
}
