/* Stand-in for the Huawei HMS and update SDKs' internal class (com.huawei.updatesdk.support.base.log.core.output.Logger2), which no registry serves. */
package com.huawei.updatesdk.support.base.log.core.output;

public class Logger2 {

    public static void error(String p0, String p1) {
    }
}
