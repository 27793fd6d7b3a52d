package cn.com.chinatelecom.account.api.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for China Telecom's login SDK's background runner (the SDK is not served): runs each task on a worker
 * thread.
 */
public class AuthAsyncTask {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    public void execute(Runnable task) {
        WORKERS.execute(task);
    }
}
