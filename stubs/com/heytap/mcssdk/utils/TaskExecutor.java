/* Stand-in for the OPPO (HeyTap) push SDK's internal class (com.heytap.mcssdk.utils.TaskExecutor), which no registry serves. */
package com.heytap.mcssdk.utils;

public class TaskExecutor {

    /**
     * The runnable is never run here; the HeyTap SDK runs it.
     */
    public static Object execute(Runnable p0) {
        return null;
    }
}
