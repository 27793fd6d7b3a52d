/* Stand-in for the Getui push SDK's internal class (com.igexin.push.e.task.NetworkStatusTask), which no registry serves. */
package com.igexin.push.e.task;

public class NetworkStatusTask {

    private static final NetworkStatusTask INSTANCE = new NetworkStatusTask();


    public static NetworkStatusTask getInstance() {

        return INSTANCE;

    }

    public Object scheduleDelayed(long p0) {
        return null;
    }

    public static Object lastResetTime;
}
