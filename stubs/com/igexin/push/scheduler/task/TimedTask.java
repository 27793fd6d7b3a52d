/* Stand-in for the Getui push SDK's internal class (com.igexin.push.scheduler.task.TimedTask), which no registry serves. */
package com.igexin.push.scheduler.task;

public interface TimedTask {

    boolean isDue();

    void setLastTime(long time);

    void trigger();
}
