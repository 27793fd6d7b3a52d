package app.map.core;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.text.StringDecoder;

/**
 * Runs the SDK's download tasks on a fixed pool and keeps the future of each running task, so that a task can be
 * cancelled and forgets itself when it ends.
 */
public final class DownloadExecutor {
    public static DownloadExecutor instance;
    public final ExecutorService pool;
    public final ConcurrentHashMap<AbstractTask, Future<?>> futures = new ConcurrentHashMap<>();
    public final Worker worker = new Worker(this);

    public DownloadExecutor(int threads) {
        pool = Executors.newFixedThreadPool(threads, new NamedThreadFactory(StringDecoder.decodeString("")));
    }

    public static synchronized DownloadExecutor getInstance() {
        if (instance == null) {
            instance = new DownloadExecutor(1);
        }
        return instance;
    }

    public void execute(AbstractTask task) {
        task.owner = worker;
        synchronized (task) {
            Future<?> future = pool.submit(task);
            if (!future.isDone()) {
                futures.put(task, future);
            }
        }
    }

    public static void removeTask(DownloadExecutor executor, AbstractTask task, boolean cancel) {
        Future<?> future;
        synchronized (task) {
            future = executor.futures.remove(task);
        }
        if (cancel && future != null) {
            future.cancel(true);
        }
    }

    /** What a task runs under: the executor that it can leave. */
    public static final class Worker implements AbstractTask.TaskOwner {
        public final DownloadExecutor downloadExecutor;

        public Worker(DownloadExecutor downloadExecutor) {
            this.downloadExecutor = downloadExecutor;
        }
    }
}
