/* Stand-in for the Huawei HMS and update SDKs' internal class (com.huawei.updatesdk.common.support.logging.core.output.Logger2), which no registry serves. */
package com.huawei.updatesdk.common.support.logging.core.output;

public class Logger2 {

    public static Object error(String p0, String p1, android.content.ActivityNotFoundException p2) {
        return null;
    }

    public static void warn(String p0, String p1) {
    }
}
