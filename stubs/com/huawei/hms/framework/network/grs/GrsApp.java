/* Stand-in for the Huawei HMS and update SDKs' internal class (com.huawei.hms.framework.network.grs.GrsApp), which no registry serves. */
package com.huawei.hms.framework.network.grs;

public class GrsApp {

    public static com.huawei.hms.framework.network.grs.GrsApp getInstance() {
        return null;
    }

    public static String getBrand(String p0) {
        return null;
    }

    public static String getAppConfigName() {
        return null;
    }
}
