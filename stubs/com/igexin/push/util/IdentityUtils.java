/* Stand-in for the Getui push SDK's identity string (com.igexin.push.util.IdentityUtils), which no registry serves: the app's package and version. */
package com.igexin.push.util;

import com.igexin.push.core.PushConfig;

public final class IdentityUtils {
    private IdentityUtils() {
    }

    public static String getIdentityString() {
        return PushConfig.context == null ? "" : PushConfig.context.getPackageName();
    }
}
