/* Stand-in for the Getui GTC task type (com.getui.gtc.task.Task), which no registry serves: work that ScheduleQueue runs. */
package com.getui.gtc.task;

public interface Task extends Runnable {
}
