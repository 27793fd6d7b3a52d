/*
 * Serves as a process-wide entry point that must be initialised once before use. init builds a
 * PluginHost delegate from concrete components plus a one-thread executor, and the getters and run
 * forward to that delegate. submit queues a LoadTask on the executor, records the resulting
 * RunningTask under the task's name, and cancels any earlier task with the same name. Before init,
 * the getters, run, submit and the task map accessors throw a RuntimeException.
 */
package com.kwai.sodler.lib;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.text.StringDecoder;
import app.util.strings.builder.StringBuilderUtils;

import com.kwai.sodler.lib.ext.PluginConfig;
import com.kwai.sodler.lib.ext.PluginExtras;
import com.kwai.sodler.lib.task.AesUtils;
import com.kwai.sodler.lib.task.ByteCipher;
import com.kwai.sodler.lib.task.Cache;
import com.kwai.sodler.lib.task.ErrorResolver;
import com.kwai.sodler.lib.task.LoadTask;
import com.kwai.sodler.lib.task.PreloginHelper;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class PluginManager extends PluginHost {
    /**
     * Maps a name to its running task. It starts as null and is created on first access through
     * the synchronized getTask and putTask.
     */
    public Map<String, RunningTask> tasks;

    public PluginHost delegate;
    public ExecutorService executor;
    /**
     * Volatile, so a thread that sees true also sees the delegate and executor that init wrote
     * before it.
     */
    public volatile boolean initialized = false;
    public static volatile PluginManager instance;

    @Nullable
    private synchronized RunningTask getTask(String name) {
        if (!initialized) {
            throw new RuntimeException(StringDecoder.decodeString(""));
        }
        tasks = PluginHost.orEmptyMap(tasks);
        return name != null ? tasks.get(name) : null;
    }

    private synchronized void putTask(String name, RunningTask task) {
        if (!initialized) {
            throw new RuntimeException(StringDecoder.decodeString(""));
        }
        tasks = PluginHost.orEmptyMap(tasks);
        // A null name is ignored, so unnamed tasks are never tracked or replaced.
        if (name != null) {
            tasks.put(name, task);
        }
    }

    public final RunningTask task(@NonNull LoadTask task, int state) {
        // the requested state is not used; tasks always go to the registry handler
        return submit(task, StateHandler.create(this, 16));
    }

    private RunningTask submit(@NonNull final LoadTask task, @NonNull final StateHandler handler) {
        if (!initialized) {
            throw new RuntimeException(StringDecoder.decodeString(""));
        }
        final RunningTask previous = getTask(task.getName());

        // Cancelling the earlier task with the same name makes a re-submission replace the older
        // work rather than run alongside it.
        if (previous != null) {
            previous.cancel();
        }
        task.setPlugin(this);
        // The callable goes through this manager's run on the executor thread, which checks
        // initialisation again and forwards to the delegate.
        Future<LoadTask> future = executor.submit(new Callable<LoadTask>() {
            @Override
            public final LoadTask call() {
                return PluginManager.this.run(task, handler);
            }
        });

        final RunningTask result = new RunningTask(task, future);
        putTask(task.getName(), result);
        return result;
    }

    public static ExecutorService createExecutor() {
        // A core size of 0 with an unbounded queue means the pool never grows past one worker.
        // Tasks run one at a time in submission order, and the worker exits after 60 idle seconds
        // and is recreated for the next task.
        final ThreadPoolExecutor service = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue(),
                new ThreadFactory() {
                    // Gives threads numbers from 1 upward for the life of this executor.
                    public final AtomicInteger counter = new AtomicInteger(1);

                    @Override
                    public final Thread newThread(Runnable r) {
                        String prefix = StringDecoder.decodeString("");
                        StringBuilder sb = new StringBuilder(prefix);
                        String name = StringBuilderUtils.appendCountToString(counter, sb);
                        return new Thread(r, name);
                    }
                });
        return service;
    }

    /**
     * Double-checked locking on the volatile instance creates the singleton only once, even under
     * concurrent first calls.
     */
    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    public PluginManager() {
        // The inherited component fields stay null; all six getters are overridden to read from
        // delegate instead.
        super(null, null, null, null, null, null);
    }

    public final PreloginHelper getComponents() {
        checkInitialized();
        return delegate;
    }

    private void checkInitialized() {
        if (!initialized) {
            throw new RuntimeException(StringDecoder.decodeString(""));
        }
    }

    @Override
    public final LoadTask run(@NonNull LoadTask task, @NonNull StateHandler handler) {
        checkInitialized();
        PreloginHelper args = task.getListener();
        // The task's own listener is kept; the delegate stands in when the task has none.
        if (args == null) {
            args = delegate;
        }
        return delegate.run(task.setPlugin(args), handler);
    }

    public final synchronized void init(Context context, @NonNull PluginConfig config) {
        // Repeat calls are ignored under the lock, so the components and executor are built once,
        // and a config passed later has no effect.
        if (!initialized) {
            PluginManagerImpl registry = new PluginManagerImpl(context);
            PluginInstaller exts = new PluginInstaller(context);
            PluginFileManager loader = new PluginFileManager(context, config);
            DefaultInstallListener cache = new DefaultInstallListener();
            executor = createExecutor();

            this.delegate = new PluginHost(registry, exts, loader, cache, config, new PluginExtras());
            initialized = true;
            checkInitialized();
        }
    }

    public final void cancelTask(@NonNull LoadTask task) {
        RunningTask loadTask = getTask(task.getName());
        if (loadTask != null) {
            loadTask.cancel();
        }
        // The name stays in the map with a null value, which getTask then reports as no running
        // task.
        putTask(task.getName(), null);
    }


    @Override
    public final PluginConfig getConfig() {
        checkInitialized();
        return delegate.getConfig();
    }

    @Override
    public final ErrorResolver getRegistry() {
        checkInitialized();
        return delegate.getRegistry();
    }

    @Override
    public final AesUtils getLoader() {
        checkInitialized();
        return delegate.getLoader();
    }

    @Override
    public final ByteCipher getDownloader() {
        checkInitialized();
        return delegate.getDownloader();
    }

    @Override
    public final Cache getCache() {
        checkInitialized();
        return delegate.getCache();
    }

    @Override
    public final PluginExtras getExtras() {
        checkInitialized();
        return delegate.getExtras();
    }

    public static final class RunningTask {
        public final Future<LoadTask> task;
        public final LoadTask plugin;

        public RunningTask(LoadTask plugin, Future<LoadTask> result) {
            this.plugin = plugin;
            this.task = result;
        }

        /**
         * Flags the LoadTask itself and cancels the future with interruption; a future that has
         * not started yet will then never run.
         */
        public final void cancel() {
            plugin.cancel();
            task.cancel(true);
        }
    }
}
