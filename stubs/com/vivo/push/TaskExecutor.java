/* Stand-in for VENDOR (com.vivo.push.TaskExecutor), which no registry serves. */
package com.vivo.push;

public class TaskExecutor {

    public static void execute(Runnable p0) {
    }
}
