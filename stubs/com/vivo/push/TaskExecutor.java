/* Stand-in for the vivo push SDK's internal class (com.vivo.push.TaskExecutor), which no registry serves. */
package com.vivo.push;

public class TaskExecutor {

    public static void execute(Runnable p0) {
    }
}
