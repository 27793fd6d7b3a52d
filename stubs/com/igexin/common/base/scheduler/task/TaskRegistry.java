/* Stand-in for the Getui push SDK's internal class (com.igexin.common.base.scheduler.task.TaskRegistry), which no registry serves. */
package com.igexin.common.base.scheduler.task;

import com.igexin.net.Request2;

public class TaskRegistry<T, U, V, W> {

    public Request2 obtain(String p0, com.igexin.net.ChainNode p1) {
        return null;
    }
}
