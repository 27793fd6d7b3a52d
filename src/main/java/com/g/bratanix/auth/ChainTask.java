/*
 * Runs an ordered list of steps as one task, each on its own thread mode, feeding each step's
 * result to the next as input and reporting the final outcome to a callback. startWithReplace
 * optionally arms a timeout and registers the task in the shared runningTasks list under a tag. It
 * then runs the first step at once, queues the task behind running tasks whose tags it depends on,
 * or rejects it when its tag is taken. Handlers report back through handleStepResult:
 * onStepFinished pops the head step and dispatches the next, and deliver ends the task once and
 * releases queued tasks.
 */
package com.g.bratanix.auth;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.text.StringDecoder;
import app.util.LogMessages;

/**
 * TInitParam is the type of the input given to the first step.
 */
public class ChainTask<TInitParam> {

    public static class UnexpectedStateException extends Exception {
        public UnexpectedStateException(String message) {
            super(message);
        }
    }

    public static class StartFailedException extends Exception {
        public StartFailedException(String message) {
            super(message);
        }
    }

    /**
     * Source of generated tags for tasks started with dependencies but no tag.
     */
    public static final AtomicInteger idCounter = new AtomicInteger(0);
    /**
     * Registry of tagged tasks, running or waiting, in start order; every access synchronizes on
     * the list itself, and findUnblocked relies on its order.
     */
    public static final ArrayList<ChainTask> runningTasks = new ArrayList<>();

    /**
     * Set once by the compareAndSet in deliver; after that, dispatches, step reports and later
     * outcomes are all dropped.
     */
    public final AtomicBoolean finished = new AtomicBoolean(false);
    public long timeoutMillis;
    public final ArrayList<ChainStep> steps = new ArrayList<>();
    /**
     * Input for the first step; it is kept while the task waits in the queue and cleared once the
     * first step is dispatched.
     */
    public TInitParam param = null;

    public Timer timer = null;
    public ThreadPool.TaskType threadMode = ThreadPool.TaskType.DEFAULT;
    /**
     * Runs on threadMode with the final outcome; anything it throws is printed and swallowed.
     */
    public ResultCallback callback = null;
    public String tag = null;
    public String[] dependencies = null;
    public boolean replaceExisting = false;
    /**
     * waiting marks a queued task; replacing marks a task that waits for the same-tagged task and
     * takes its outcome instead of running its own steps.
     */
    public boolean waiting = false;
    public boolean replacing = false;

    /**
     * The handler receives its own ChainStep as step and must pass it back to handleStepResult for
     * the chain to continue; throwing fails the task.
     */
    public interface StepHandler {
        <T> void handle(ChainTask owner, Object step, T param) throws Throwable;
    }

    public interface ResultCallback {
        <T> void onResult(boolean success, T result, Throwable throwable) throws Throwable;
    }

    public ChainTask(long timeout, TInitParam initParam) {
        timeoutMillis = timeout;
        param = initParam;
    }

    public static <T> ChainTask create(long timeout, T initParam) {
        return new ChainTask<T>(timeout, initParam);
    }

    public ChainTask withCallback(ThreadPool.TaskType threadMode, ResultCallback callback) {
        this.threadMode = threadMode;
        this.callback = callback;
        return this;
    }

    public ChainTask addStep(ThreadPool.TaskType threadMode, StepHandler handler) {
        steps.add(new ChainStep(threadMode, handler));
        return this;
    }

    /**
     * Same as startWithReplace with replaceExisting false, so a tag already held by a registered
     * task makes the start fail.
     */
    public void start(final String tag, final String[] dependencies) {
        startWithReplace(tag, dependencies, false);
    }

    // 0表示可立即执行，1表示需要排队执行，负数表示执行失败
    private int resolveDependencies() {
        // A task with neither tag nor dependencies never enters runningTasks, so nothing can wait
        // on it and findUnblocked ignores it.
        if (tag == null && dependencies == null) {
            return 0;
        }
        synchronized (runningTasks) {
            // The tag check runs first, so a tag clash decides the outcome before any dependency
            // is looked at.
            if (tag != null) {
                for (ChainTask task : runningTasks) {
                    if (TextUtils.equals(tag, task.tag)) {
                        if (replaceExisting) {
                            waiting = true;
                            replacing = true;
                            runningTasks.add(ChainTask.this);
                            return 1;
                        } else {
                            return -1;
                        }
                    }
                }
            }
            if (dependencies != null) {
                for (ChainTask task : runningTasks) {
                    // Example: dependencies {"a"} while a task tagged "a" is registered makes this
                    // task wait; it is still registered, so its own tag blocks later dependents.
                    if (dependencyMatches(task.tag, dependencies)) {
                        waiting = true;
                        runningTasks.add(ChainTask.this);
                        return 1;
                    }
                }
            }
            runningTasks.add(ChainTask.this);
            return 0;
        }

    }

    public void startWithReplace(final String tag, final String[] dependencies, final boolean replaceExisting) {
        try {
            String finalTag = tag;
            // The generated numeric tag gives an untagged dependent task an identity, so
            // findUnblocked can remove it from runningTasks when it finishes.
            if (finalTag == null && dependencies != null) {
                finalTag = String.valueOf(idCounter.getAndAdd(+1));
            }
            // The timer starts before dependency resolution, so time spent queued counts toward
            // the timeout; zero or a negative value arms no timer.
            if (timeoutMillis > 0) {
                timer = new Timer();
                final TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        cancelTask(ChainTask.this);
                    }
                };
                timer.schedule(timerTask, timeoutMillis);
            }
            if (finalTag != null) {
                this.tag = finalTag;
            }
            if (dependencies != null) {
                this.dependencies = dependencies.clone();
            }
            this.replaceExisting = replaceExisting;

            int resolveResult = resolveDependencies();
            if (resolveResult == 0) {
                // A task that can run now dispatches its first step with sync false, then drops
                // its reference to the input.
                dispatchResult(param, null, false);
                param = null;
            } else if (resolveResult > 0) {
                // 延迟启动
            } else {
                // A rejected start fails with skipDependents true; in this case the task was never
                // added to runningTasks.
                deliver(false, null, new StartFailedException(StringDecoder.decodeString("")), true);
            }
        } catch (Throwable throwable) {
            // Any exception during start ends the task the same way as a rejected tag.
            LogUtils.logErrorWithCause(StringDecoder.decodeString(""), throwable);
            deliver(false, null, new StartFailedException(StringDecoder.decodeString("")), true);
        }
    }

    // Fails the task as cancelled unless it has already finished; triggered by the timeout timer
    private void cancel() {
        if (finished.get()) {
            return;
        }
        finish(false, null, new CancelledException(StringDecoder.decodeString("")));
    }

    public static class CancelledException extends Exception {
        public CancelledException(String message) {
            super(message);
        }
    }

    private <T> void finish(boolean success, T result, Throwable throwable) {
        deliver(success, result, throwable, false);
    }

    private <T> void deliver(final boolean success, final T result, final Throwable throwable, final boolean skipDependents) {
        // The first of success, failure, timeout or start failure wins; every later call returns
        // without effect.
        if (!finished.compareAndSet(false, true)) {
            return;
        }
        // Stopping the timer keeps a finished task from being cancelled later.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        ThreadPool.execute(threadMode, new Runnable() {
            @Override
            public void run() {
                // Computed before the callback, so the task leaves runningTasks before its
                // callback runs, and dependents start only after the callback returns.
                final ArrayList<ChainTask> unblocked = skipDependents ? null : findUnblocked();
                if (callback != null) {
                    try {
                        callback.onResult(success, result, throwable);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
                if (unblocked != null) {
                    for (final ChainTask task : unblocked) {
                        // A replacing task ends with this task's success, result and throwable
                        // without running its own steps, and in turn releases its own dependents.
                        if (task.replacing) {
                            deliverTaskResult(task, success, result, throwable, false);
                        } else {
                            // A released waiting task starts its first step with its saved input,
                            // using sync true.
                            final Object param = getParam(task);
                            dispatchTaskResult(task, param, null, true);
                            setParam(task, null);
                        }
                    }
                }
            }
        }, true);
    }

    private ArrayList<ChainTask> findUnblocked() {
        // An untagged task was never registered, so there is nothing to remove or release.
        if (tag == null) {
            return null;
        }
        ArrayList<ChainTask> results = new ArrayList<>();
        synchronized (runningTasks) {
            // Only the first removal releases dependents; if the task is already gone, nothing is
            // returned.
            if (!runningTasks.remove(this)) {
                return null;
            }
            HashMap<String, Object> passedTags = new HashMap<>();
            // Walks tasks in start order, collecting tags of tasks still registered ahead; a
            // waiting task resumes only if none of its dependencies is among them. Example: after
            // A finishes, with [B waits on a, C waits on a and b], B resumes, b is recorded, and C
            // keeps waiting.
            for (ChainTask task : runningTasks) {
                if (task.waiting && !task.replacing) {
                    boolean shouldResume = true;
                    for (String dependency : task.dependencies) {
                        if (passedTags.containsKey(dependency)) {
                            shouldResume = false;
                            break;
                        }
                    }
                    if (shouldResume) {
                        task.waiting = false;
                        results.add(task);
                    }
                } else if (task.waiting && task.replacing && TextUtils.equals(tag, task.tag)) {
                    task.waiting = false;
                    results.add(task);
                }
                if (task.tag != null) {
                    passedTags.put(task.tag, null);
                }
            }
        }
        return results;
    }

    /**
     * Exact, case-sensitive match; a null tag or a null list never matches.
     */
    private boolean dependencyMatches(String tag, String[] dependencies) {
        if (tag == null || dependencies == null) {
            return false;
        }
        for (String dependency : dependencies) {
            if (tag.equals(dependency)) {
                return true;
            }
        }
        return false;
    }

    private <T> void dispatchResult(final T param, Throwable throwable, final boolean sync) {
        // A task that has already finished, for example by timeout, dispatches nothing.
        if (finished.get()) {
            return;
        }
        // With no steps left, the current input becomes the success result; this is also the whole
        // path for a task built with no steps.
        if (steps.size() < 1) {
            finish(true, param, throwable);
            return;
        }
        // Steps stay in the list until they report, so the head is always the current step.
        final ChainStep step = steps.get(0);
        step.dispatch(param, sync);
    }

    public static void dispatchTaskResult(final ChainTask task, final Object param, final Throwable throwable, final boolean sync) {
        task.dispatchResult(param, throwable, sync);
    }

    public static void deliverTaskResult(final ChainTask task, final boolean success, final Object result, final Throwable throwable, final boolean skipDependent) {
        task.deliver(success, result, throwable, skipDependent);
    }

    public class ChainStep {
        public final ChainTask owner;
        /**
         * owner and task both point to the enclosing task; handleStepResult routes the report
         * through task.
         */
        public ChainTask task;
        public StepHandler handler;
        public ThreadPool.TaskType threadMode;
        /**
         * done guards reporting and invoked guards dispatch, each allowing one pass.
         */
        public final AtomicBoolean done;
        public AtomicBoolean invoked;

        public ChainStep(ThreadPool.TaskType threadMode, StepHandler handler) {
            owner = ChainTask.this;
            done = new AtomicBoolean(false);
            task = ChainTask.this;
            invoked = new AtomicBoolean(false);
            this.threadMode = threadMode;
            this.handler = handler;
        }

        public <T> void dispatch(final T param, final boolean sync) {
            if (!invoked.compareAndSet(false, true)) {
                return;
            }
            ThreadPool.execute(threadMode, new Runnable() {
                @Override
                public void run() {
                    // Checked again on the worker thread because the task may have finished while
                    // this step was queued.
                    if (getFinished(ChainStep.this.task).get()) {
                        return;
                    }
                    try {
                        getHandler(ChainStep.this).handle(owner, ChainStep.this, param);
                    } catch (Throwable t) {
                        // A thrown exception is reported as the step's failure; a handler that
                        // never reports leaves the task open until its timeout, if one was set.
                        handleStepResult(ChainStep.this, false, null, t);
                    }
                }
            }, sync);
        }
    }

    /**
     * Called by handlers to report a step's outcome; a null step, a non-step object or a step
     * without a task is ignored.
     */
    public static <T> void handleStepResult(final Object step, final boolean success, final T result, final Throwable throwable) {
        if (step == null) {
            return;
        }
        if (!(step instanceof ChainTask.ChainStep)) {
            return;
        }
        ChainTask task = ((ChainTask.ChainStep) step).task;
        if (task == null) {
            return;
        }
        task.onStepFinished(step, success, result, throwable);
    }

    private <T> void onStepFinished(final Object step, final boolean success, final T result, final Throwable throwable) {
        if (finished.get()) {
            return;
        }
        if (!(step instanceof ChainTask.ChainStep)) {
            return;
        }
        ChainStep chainStep = (ChainStep) step;
        // A second report for the same step is ignored.
        if (!chainStep.done.compareAndSet(false, true)) {
            return;
        }
        // Only the head step may report; a report from any other step ends the task with
        // UnexpectedStateException.
        if (steps.size() < 1 || step != steps.get(0)) {
            finish(false, null, new UnexpectedStateException(StringDecoder.decodeString("")));
            return;
        }
        steps.remove(0);
        // A failure ends the task with the step's result and throwable and skips the remaining
        // steps.
        if (!success) {
            finish(false, result, throwable);
            return;
        }
        // Example: with steps A and B, A reporting success with x removes A and dispatches B with
        // x; B then reporting y leaves the list empty, so the task finishes successfully with y.
        dispatchResult(result, throwable, true);
    }

    @Override
    public String toString() {
        // Lists the steps, their count, the tag, dependencies and the three flags, separated by
        // decoded labels.
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decodeString(""));
        builder.append(steps);
        builder.append(StringDecoder.decodeString(""));
        builder.append(steps.size());
        builder.append(StringDecoder.decodeString(""));
        LogMessages.appendWithChar(builder, tag, '\'', "");
        LogMessages.appendString(builder, Arrays.toString(dependencies), "");
        LogMessages.appendBoolean(builder, replaceExisting, "");
        LogMessages.appendBoolean(builder, waiting, "");
        builder.append(replacing);
        builder.append('}');
        return builder.toString();
    }

    /**
     * Static accessors let static helpers reach instance state; setParam returns the value it
     * stored.
     */
    public static Object setParam(ChainTask task, Object param) {
        task.param = param;
        return param;
    }

    public static Object getParam(ChainTask task) {
        return task.param;
    }

    public static AtomicBoolean getFinished(ChainTask task) {
        return task.finished;
    }

    public static boolean isReplacing(ChainTask task) {
        return task.replacing;
    }

    public static StepHandler getHandler(ChainTask.ChainStep step) {
        return step.handler;
    }

    public static ResultCallback getCallback(ChainTask task) {
        return task.callback;
    }

    public static ArrayList getUnblocked(ChainTask task) {
        return task.findUnblocked();
    }

    /**
     * Called by the timeout timer.
     */
    public static void cancelTask(ChainTask task) {
        task.cancel();
    }
}
