/* Stand-in for the Getui push SDK's internal class (com.igexin.push.util.ProcessUtils), which no registry serves. */
package com.igexin.push.util;

public class ProcessUtils {

    public static boolean isMainProcess(android.content.Context p0) {
        return false;
    }
}
