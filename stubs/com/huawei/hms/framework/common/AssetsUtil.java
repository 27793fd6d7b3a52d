/*
 * Stand-in for the Huawei network-common SDK's asset helper (com.huawei.hms.framework.common.AssetsUtil; not served).
 */
package com.huawei.hms.framework.common;

import android.content.Context;

import java.io.IOException;

public class AssetsUtil {

    /** The names of the files in an assets folder; none when it can't be read. */
    public static String[] list(Context context, String path) {
        try {
            return context.getAssets().list(path);
        } catch (IOException e) {
            return new String[0];
        }
    }
}
