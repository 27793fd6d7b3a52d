/* Stand-in for the GDT ad SDK's custom-package settings (com.qq.e, not served): no custom package, no key. */
package com.qq.e.comm.constants;

public final class CustomPkgConstants {
    public static String getAssetPluginXorKey() {
        return null;
    }
}
