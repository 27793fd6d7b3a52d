package cn.com.chinatelecom.account.api.network;

/**
 * Stand-in for China Telecom's login SDK's timer of a task (the SDK is not served): when it fires, the task times out.
 */
public class TimeoutRunnable implements Runnable {
    private final TimeoutTask task;

    public TimeoutRunnable(TimeoutTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.onTimeout();
    }
}
