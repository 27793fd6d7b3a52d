package cn.com.chinatelecom.account.api.network;

/**
 * Stand-in for China Telecom's login SDK's answer when binding the mobile network failed (the SDK is not served).
 */
public class NoNetworkRunnable implements Runnable {
    private final HostPingTask task;
    private final long start;

    public NoNetworkRunnable(HostPingTask task, long start) {
        this.task = task;
        this.start = start;
    }

    @Override
    public void run() {
        task.callback.onNoNetwork(System.currentTimeMillis() - start);
    }
}
