/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: the parameters added to each log, and the current network type. */
package com.efs.sdk.base.core.config;

import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.NetworkUtil;

public class ConfigHub {
    public final ExtraParams params = new ExtraParams();

    public String getNetworkType() {
        return NetworkUtil.getNetworkType(ControllerCenter.getGlobalEnvStruct().mAppContext);
    }

    public static final class ConfigHolder {
        private static final ConfigHub INSTANCE = new ConfigHub();

        public static ConfigHub getInstance() {
            return INSTANCE;
        }
    }
}
