/* Stand-in for the Getui push SDK's packet base (com.igexin.common.base.task.BaseTask), which no registry serves: a packet is a task the scheduler hands on. */
package com.igexin.common.base.task;

import com.igexin.task.scheduler.Task;

public abstract class BaseTask extends Task {
    public String info = "";

    public void clear() {
        info = "";
    }
}
