/* Stand-in for the Huawei HMS and update SDKs' internal class (com.huawei.hms.framework.network.grs.request.info.CachedConfig), which no registry serves. */
package com.huawei.hms.framework.network.grs.request.info;

import java.util.List;

public class CachedConfig {

    public void setUrls(java.util.ArrayList<java.lang.String> p0) {
    }

    public void setTimestamp(String p0) {
    }

    public void setVersion(String p0) {
    }

    public void setMaxAge(int p0) {
    }

    public List<String> getUrls() {
        return null;
    }

    public String getAppNameFormat() {
        return null;
    }

    public String getParamSuffix() {
        return null;
    }

    public Object getTimeout() {
        return null;
    }
}
