/* Stand-in for the Huawei HMS and update SDKs' internal class (com.huawei.hms.utils.ResourceLoaderUtil), which no registry serves. */
package com.huawei.hms.utils;

public class ResourceLoaderUtil {

    public static int getStringId(String p0) {
        return 0;
    }

    public static Object getString(String p0) {
        return null;
    }
}
