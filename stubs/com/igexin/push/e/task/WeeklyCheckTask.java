/* Stand-in for the Getui push SDK's internal class (com.igexin.push.e.task.WeeklyCheckTask), which no registry serves. */
package com.igexin.push.e.task;

public class WeeklyCheckTask {

    private static final WeeklyCheckTask INSTANCE = new WeeklyCheckTask();


    public static WeeklyCheckTask getInstance() {

        return INSTANCE;

    }

    public static void start() {
    }
}
