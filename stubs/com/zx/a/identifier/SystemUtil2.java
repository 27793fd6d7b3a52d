/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: the OS release and the system properties that SdkState.init read. */
package com.zx.a.identifier;

import android.os.Build;

public final class SystemUtil2 {
    public static String readSystemValue() {
        return Build.VERSION.RELEASE;
    }

    public static String readSystemProperty(String key) {
        return PackageManagerProvider.getStringOrEmpty(SdkState.systemProps, key);
    }
}
