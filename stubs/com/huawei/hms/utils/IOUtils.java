/*
 * Stand-in for the HMS Core SDK's stream helper (com.huawei.hms.utils.IOUtils; not served): the network-common
 * stand-in's quiet close.
 */
package com.huawei.hms.utils;

import com.huawei.hms.framework.common.IoUtils;

import java.io.Closeable;

public class IOUtils {
    public static void closeQuietly(Closeable closeable) {
        IoUtils.closeSecure(closeable);
    }
}
