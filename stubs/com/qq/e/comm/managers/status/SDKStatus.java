/* Stand-in for the GDT ad SDK's version facts (com.qq.e, not served): no plugin is bundled, so version 0. */
package com.qq.e.comm.managers.status;

public final class SDKStatus {
    public static int getBuildInPluginVersion() {
        return 0;
    }
}
