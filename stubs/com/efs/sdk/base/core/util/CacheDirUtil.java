/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: which cache folders are in use: this process's own, and the ready folder. */
package com.efs.sdk.base.core.util;

public final class CacheDirUtil {
    static final String READY_DIR = "ready";

    static String currentDirName() {
        return "p" + android.os.Process.myPid();
    }

    public static boolean isInUse(String name) {
        return READY_DIR.equals(name) || currentDirName().equals(name);
    }
}
