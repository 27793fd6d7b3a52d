/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: the name of the current process. */
package com.efs.sdk.base.core.util;

import android.app.Application;

public final class ErrorResolver {
    public static String getProcessName() {
        return Application.getProcessName();
    }
}
