/*
 * Runs work on one of four handlers chosen by index: 0 is a crash HandlerThread, 1 a worker
 * HandlerThread, 2 the main looper and 3 an idle HandlerThread. Each is created on first use.
 * `postDelayed` wraps the caller's Runnable in a type-10 `CrashTask` and records it in
 * `pendingTasks`, keyed by that Runnable. When the wrapper runs, `CrashTask.run` calls
 * `runPendingTask`, which drops the entry and runs the Runnable. `cancel` uses the recorded entry
 * to remove the wrapper from its handler, and `isScheduled` reports whether an entry remains.
 */
package com.uc.crashsdk.file;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.text.StringDecoder;

import java.util.HashMap;

public class TaskScheduler {
    public static volatile HandlerThread crashThread = null;
    public static Handler crashHandler = null;
    public static volatile HandlerThread workerThread = null;
    public static Handler workerHandler = null;
    public static Handler mainHandler = null;
    public static volatile HandlerThread idleThread = null;
    public static Handler idleHandler = null;
    /**
     * Maps each posted Runnable to its wrapper `CrashTask` and handler index; every access
     * synchronizes on the map. Posting the same Runnable twice replaces the entry, so `cancel`
     * then removes only the latest wrapper.
     */
    public static final HashMap<Object, Object[]> pendingTasks = new HashMap();

    /**
     * Thread-backed handlers come from synchronized init methods that recheck inside. Index 3
     * tests `idleHandler` rather than the thread. Any index outside 0-3 throws a RuntimeException
     * instead of returning null.
     */
    public static Handler getHandler(int type) {
        Handler handler;
        switch (type) {
            case 0:
                if (crashThread == null) {
                    initCrashThread();
                }
                handler = crashHandler;
                break;
            case 1:
                if (workerThread == null) {
                    initWorkerThread();
                }
                handler = workerHandler;
                break;
            case 2:
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                handler = mainHandler;
                break;
            case 3:
                if (idleHandler == null) {
                    initIdleThread();
                }
                handler = idleHandler;
                break;
            default:
                throw new RuntimeException(new StringBuilder(StringDecoder.decodeString("")).append(type).toString());
        }
        return handler;
    }

    public static boolean isScheduled(Runnable runnable) {
        Object[] taskEntry = null;
        boolean scheduled = false;
        if (runnable == null) {
            return false;
        }
        synchronized (pendingTasks) {
            taskEntry = pendingTasks.get(runnable);
        }
        if (taskEntry != null) {
            scheduled = true;
        }
        return scheduled;
    }

    public static synchronized void initIdleThread() {
        if (idleThread == null) {
            String name = StringDecoder.decodeString("");
            // Priority 0 is the default process priority; the crash thread uses 10, the background
            // priority.
            idleThread = new HandlerThread(name, 0);
            idleThread.start();
            // `getLooper` blocks until the started thread has prepared its looper, so the handler
            // can be posted to at once.
            idleHandler = new Handler(idleThread.getLooper());
        }
    }

    public static synchronized void initWorkerThread() {
        if (workerThread == null) {
            HandlerThread thread = new HandlerThread(StringDecoder.decodeString(""), 0);
            workerThread = thread;
            thread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
    }

    /**
     * Returns false for a null runnable; otherwise it returns what `Handler.postDelayed` returns.
     * The entry is recorded before posting, so even a wrapper run with no delay finds it.
     */
    public static boolean postDelayed(int t, Runnable r, long delay) {
        if (r == null) {
            return false;
        }
        Handler handler = getHandler(t);
        if (handler == null) {
            return false;
        }
        CrashTask task = new CrashTask(10, new Object[]{r});
        synchronized (pendingTasks) {
            pendingTasks.put(r, new Object[]{task, Integer.valueOf(t)});
        }
        return handler.postDelayed(task, delay);
    }

    public static void runPendingTask(int type, Object[] args) {
        if (type != 10) {
            assert false;
            return;
        }
        assert args != null;
        // Holds the caller's Runnable, placed there by `postDelayed`.
        Runnable runnable = (Runnable) args[0];
        synchronized (pendingTasks) {
            if (pendingTasks.get(runnable) != null) {
                pendingTasks.remove(runnable);
            }
        }
        // The entry is removed before the run, so inside the Runnable `isScheduled` already
        // reports false and `cancel` does nothing.
        runnable.run();
    }

    public static boolean post(int t, Runnable r) {
        return postDelayed(t, r, 0);
    }

    public static synchronized void initCrashThread() {
        if (crashThread == null) {
            String name = StringDecoder.decodeString("");
            crashThread = new HandlerThread(name, 10);
            crashThread.start();
            crashHandler = new Handler(crashThread.getLooper());
        }
    }

    /**
     * A Runnable that was never posted or has already run is ignored. The handler index saved at
     * post time selects which handler to remove the wrapper from. A wrapper that has already
     * started is not stopped.
     */
    public static void cancel(Runnable runnable) {
        if (runnable != null) {
            Object[] taskEntry = null;
            synchronized (pendingTasks) {
                taskEntry = pendingTasks.get(runnable);
            }
            if (taskEntry != null) {
                int type = ((Integer) taskEntry[1]).intValue();
                Handler handler = null;
                switch (type) {
                    case 0:
                        handler = crashHandler;
                        break;
                    case 1:
                        handler = workerHandler;
                        break;
                    case 2:
                        handler = mainHandler;
                        break;
                    case 3:
                        handler = idleHandler;
                        break;
                }
                if (handler != null) {
                    handler.removeCallbacks((Runnable) taskEntry[0]);
                }
                synchronized (pendingTasks) {
                    if (pendingTasks.get(runnable) != null) {
                        pendingTasks.remove(runnable);
                    }
                }
            }
        }
    }
}
