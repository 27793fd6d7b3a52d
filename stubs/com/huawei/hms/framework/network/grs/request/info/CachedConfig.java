/*
 * Stand-in for the Huawei GRS SDK's server list (com.huawei.hms.framework.network.grs.request.info.CachedConfig; not served):
 * the lookup servers read from the app's route file, with the app-name path and parameter suffix that a lookup URL
 * takes (none unless set) and the time a whole lookup may take.
 */
package com.huawei.hms.framework.network.grs.request.info;

import java.util.ArrayList;
import java.util.List;

public class CachedConfig {
    private List<String> urls;
    private String timestamp;
    private String version;
    private int maxAge;
    private String appNameFormat = "";
    private String paramSuffix = "";
    private int timeout = 10;

    public void setUrls(ArrayList<String> urls) {
        this.urls = urls;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public String getAppNameFormat() {
        return appNameFormat;
    }

    public String getParamSuffix() {
        return paramSuffix;
    }

    /** Seconds. */
    public int getTimeout() {
        return timeout;
    }
}
