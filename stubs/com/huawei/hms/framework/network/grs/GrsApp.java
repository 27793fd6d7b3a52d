/*
 * Stand-in for the Huawei GRS SDK's app settings (com.huawei.hms.framework.network.grs.GrsApp; not served):
 * the default brand, whose route files sit at the root of the app's assets, and no app config file of its own.
 */
package com.huawei.hms.framework.network.grs;

public class GrsApp {
    private static final GrsApp INSTANCE = new GrsApp();

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    /** The assets folder of the brand's route files followed by the separator: the default brand has none. */
    public String getBrand(String separator) {
        return "";
    }

    /** The name of the app's own route file: none is set. */
    public String getAppConfigName() {
        return null;
    }
}
