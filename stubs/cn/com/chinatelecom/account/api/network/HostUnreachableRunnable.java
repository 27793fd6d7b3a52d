package cn.com.chinatelecom.account.api.network;

/**
 * Stand-in for China Telecom's login SDK's answer when the host could not be routed over the mobile network (the SDK
 * is not served): the switch is given up as timed out.
 */
public class HostUnreachableRunnable implements Runnable {
    private final HostPingTask task;

    public HostUnreachableRunnable(HostPingTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onTimeout();
    }
}
