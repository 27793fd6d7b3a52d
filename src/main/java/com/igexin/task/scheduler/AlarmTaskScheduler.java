/*
 * Runs queued Task objects in order of their scheduled time on one SchedulerThread, and hands
 * tasks that ask for a worker thread to a lazily created WorkerPool. Results and errors of tasks
 * go into pendingStore, and processQueue later passes each of them to the TaskHandlers registered
 * in tasksById, under the scheduler's lock. AlarmManager alarms, through the two PendingIntents,
 * and broadcasts received by onReceive wake the scheduler thread by interrupting it.
 * register(Context) sets up the alarm fields and starts the thread; until it runs, alarmManager
 * and both PendingIntents stay null.
 */
package com.igexin.task.scheduler;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

import com.igexin.logging.LogFacade;
import com.igexin.net.Request2;
import com.igexin.c.a.b.a.socket.ConnectionManager;
import com.igexin.base.core.task.api.SchedulableTask;
import com.igexin.base.core.task.api.TaskCallback;
import com.igexin.base.core.task.api.TaskErrorInfo;
import com.igexin.base.core.task.api.TaskHandler;
import com.igexin.push.protocol.MessagePacket;
import com.igexin.push.protocol.BasePacket;
import com.igexin.push.protocol.StatusPacket;
import com.igexin.push.connection.task.PushHeartbeatTask;
import com.igexin.push.connection.task.PushRetryTask;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushConfig;
import com.igexin.push.util.DeviceUtils;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class AlarmTaskScheduler extends BroadcastReceiver implements Comparator
{
    public static final String logPrefix = StringDecoder.decodeString("");
    public static final byte STATE_CANCELLED = -1;
    public static final byte STATE_IDLE = 0;
    public static final byte STATE_READY = 1;
    public static final byte STATE_RUNNING = 2;
    public static final byte STATE_ERROR = -128;
    public static final byte PRIORITY_DEFAULT = 7;
    public static final String ACTION_TASK_PREFIX = StringDecoder.decodeString("");
    public static final String ACTION_TIMER_PREFIX = StringDecoder.decodeString("");
    public static final String ACTION_PACKAGE_PREFIX = StringDecoder.decodeString("");
    public static final String TAG = AlarmTaskScheduler.class.getName();
    /**
     * Fallback delay of 2000 ms: scheduleWakeup and scheduleFallback use now plus this delay when
     * they are given a negative time.
     */
    public static final long ALARM_DELAY_MILLIS;
    /**
     * The scheduler is passed in as the queue's Comparator, so the queue orders tasks by
     * compare(); SchedulerThread takes tasks from it.
     */
    public final TaskQueue<Task> taskQueue;
    /**
     * Holds task results and failed tasks until processQueue passes them to a handler;
     * dispatchObject and the error paths add to it.
     */
    public final PendingTaskStore pendingStore;
    public final SchedulerThread workerThread;
    /**
     * Handlers keyed by getId(); registerTask writes it and processQueue reads it, both while
     * holding lock.
     */
    public final HashMap<Long, TaskHandler> tasksById;
    public final ReentrantLock lock;
    public boolean initialized;
    public PowerManager powerManager;
    /**
     * Written by onReceive and read by scheduleWakeup; volatile so that each thread sees the
     * latest value.
     */
    public volatile boolean screenOn;
    public AlarmManager alarmManager;
    public Intent wakeupIntent;
    public PendingIntent wakeupPendingIntent;
    public Intent packageIntent;
    public PendingIntent packagePendingIntent;
    public String packageAction;
    public volatile long nextWakeTime;
    
    static {
        ALARM_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(2L);
    }

    /**
     * Task.scheduler is static, so the scheduler built last becomes the one every Task refers to.
     */
    public AlarmTaskScheduler() {
        lock = new ReentrantLock();
        initialized = false;
        tasksById = new HashMap<Long, TaskHandler>(7);
        taskQueue = new TaskQueue<>(this, this);
        pendingStore = new PendingTaskStore();
        workerThread = new SchedulerThread();
        Task.scheduler = this;
    }

    /**
     * Sorts by scheduledTime ascending, then by queueOrder descending, then by sequence ascending,
     * and compares hash codes last. Two tasks due at 1000 with queueOrder 2147483647 and 5 put the
     * first one ahead of the second.
     */
    public static int compareTasks(final Task taskA, final Task taskB) {
        if (taskA.scheduledTime < taskB.scheduledTime) {
            return -1;
        }
        if (taskA.scheduledTime > taskB.scheduledTime) {
            return 1;
        }
        if (taskA.queueOrder > taskB.queueOrder) {
            return -1;
        }
        if (taskA.queueOrder < taskB.queueOrder) {
            return 1;
        }
        if (taskA.sequence < taskB.sequence) {
            return -1;
        }
        if (taskA.sequence > taskB.sequence) {
            return 1;
        }
        return taskA.hashCode() - taskB.hashCode();
    }

    /**
     * Applies the same ordering as compareTasks; TaskQueue uses it because this scheduler is its
     * Comparator.
     */
    @Override
    public int compare(final Object leftTask, final Object rightTask) {
        final Task taskA = (Task)leftTask;
        final Task taskB = (Task)rightTask;
        if (taskA.scheduledTime < taskB.scheduledTime) {
            return -1;
        }
        if (taskA.scheduledTime > taskB.scheduledTime) {
            return 1;
        }
        if (taskA.queueOrder > taskB.queueOrder) {
            return -1;
        }
        if (taskA.queueOrder < taskB.queueOrder) {
            return 1;
        }
        if (taskA.sequence < taskB.sequence) {
            return -1;
        }
        if (taskA.sequence > taskB.sequence) {
            return 1;
        }
        return taskA.hashCode() - taskB.hashCode();
    }

    /**
     * Stores the timeout in milliseconds; for example, (3, SECONDS) gives 3000.
     */
    private void setPollTimeout(final int duration, final TimeUnit timeUnit) {
        workerThread.pollTimeoutMillis = TimeUnit.MILLISECONDS.convert(duration, timeUnit);
    }

    /**
     * Guarded by initialized because workerThread.start() throws IllegalThreadStateException if it
     * is called a second time.
     */
    private void register(final Context context) {
        if (initialized) {
            return;
        }
        // For brands in the list, no receivers or alarms are set up, which leaves alarmManager and
        // both PendingIntents null; the worker thread still starts.
        if (!DeviceUtils.isBrandInList()) {
            powerManager = (PowerManager)context.getSystemService(StringDecoder.decodeString(""));
            screenOn = true;
            alarmManager = (AlarmManager)context.getSystemService(StringDecoder.decodeString(""));
            context.registerReceiver(this, new ActionIntentFilter(this, context), PushConfig.RECEIVER_PERMISSION, null);
            packageAction = new StringBuilder(AlarmTaskScheduler.ACTION_PACKAGE_PREFIX).append(context.getPackageName()).toString();
            context.registerReceiver(this, new IntentFilter(packageAction), PushConfig.RECEIVER_PERMISSION, null);
            // FLAG_IMMUTABLE is added only when both the app's target SDK is at least 31 and the
            // device API level is at least 30.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (DeviceUtils.getTargetSdkVersion(context) >= 31 && Build.VERSION.SDK_INT >= 30) {
                flags = (PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
            wakeupIntent = new Intent(new StringBuilder(ACTION_TASK_PREFIX).append(context.getPackageName()).toString());
            // The request codes hashCode() and hashCode() + 2 keep the wakeup and package
            // PendingIntents apart, so neither replaces the other.
            wakeupPendingIntent = PendingIntent.getBroadcast(context, hashCode(), wakeupIntent, flags);
            LogFacade.debug(LogTags.GENERAL);
            hashCode();
            packageIntent = new Intent(packageAction);
            packagePendingIntent = PendingIntent.getBroadcast(context, hashCode() + 2, packageIntent, flags);
            LogFacade.debug(LogTags.GENERAL);
            hashCode();
        }
        workerThread.start();
        try {
            Thread.yield();
        }
        catch (Throwable e) {
        }
        initialized = true;
    }

    /**
     * A priority strictly between Integer.MIN_VALUE and 0 marks a Task: a task that has failed
     * goes to handleError(), any other goes to handle(), and on success it is finished. A priority
     * from 0 up to but not including MAX_VALUE is only passed to handle(). Exactly MIN_VALUE or
     * MAX_VALUE returns false without calling the handler. For example, priority -1 handled gives
     * finish(), and priority 5 is only handled.
     */
    public static boolean runTask(final SchedulableTask task, final TaskHandler handler) {
        final int priority = task.getPriority();
        if (priority > Integer.MIN_VALUE && priority < 0) {
            final Task standardTask = (Task)task;
            final boolean handled = standardTask.hasError ? handler.handleError() : handler.handle(task);
            if (handled) {
                standardTask.finish();
            }
            return handled;
        }
        if (priority >= 0 && priority < Integer.MAX_VALUE) {
            return handler.handle(task);
        }
        return false;
    }

    private boolean containsTask(final Task task) {
        return taskQueue != null && taskQueue.contains(task);
    }

    /**
     * Fills in the task's type, state byte, payload, callback, delay and retry policy, then queues
     * it with autoRun as the boost flag.
     */
    private boolean addTask(final Task task, final boolean autoRun, final int priority, final long scheduledTime, final byte heartbeat, final Object payload, final TaskCallback callback, final int retryCount, final TaskErrorInfo errorInfo) {
        task.taskType = priority;
        task.setState(heartbeat);
        task.payload = payload;
        task.callback = callback;
        task.setDelay(scheduledTime, TimeUnit.MILLISECONDS);
        task.setRetryPolicy(retryCount, errorInfo);
        return addToQueue(task, autoRun);
    }

    private boolean containsClass(final Class taskClass) {
        return taskQueue != null && taskQueue.containsClass(taskClass);
    }

    /**
     * Returns false only when there is no queue; otherwise it empties the backing items directly.
     */
    private boolean clearQueue() {
        if (taskQueue == null) {
            return false;
        }
        taskQueue.items.clear();
        return true;
    }

    /**
     * Does nothing while screenOn is false. It sets the wakeup alarm, whose broadcast makes
     * onReceive interrupt the scheduler thread.
     */
    @TargetApi(19)
    public final void scheduleWakeup(long nextTime) {
        if (!screenOn) {
            return;
        }
        LogFacade.debug(LogTags.GENERAL);
        LogFacade.writeFile(new StringBuilder(StringDecoder.decodeString("")).append(new SimpleDateFormat(StringDecoder.decodeString(""), Locale.getDefault()).format(new Date(nextTime))).toString(), new Object[0]);
        // For example, with now at 10000 a negative nextTime turns into 12000.
        if (nextTime < 0L) {
            nextTime = System.currentTimeMillis() + ALARM_DELAY_MILLIS;
        }
        try {
            if (wakeupPendingIntent == null) {
                return;
            }
            // If setExact throws, for example because exact alarms are not allowed, the inexact
            // set() is tried instead; the outer catch logs a failure of both.
            try {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextTime, wakeupPendingIntent);
            }
            catch (Throwable admexac) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, nextTime, wakeupPendingIntent);
            }
        }
        catch (Throwable e) {
            LogFacade.debug(LogTags.GENERAL);
            LogFacade.debug(LogTags.GENERAL);
            LogFacade.writeFile(LogMessages.describe(e, new StringBuilder(AlarmTaskScheduler.logPrefix)), new Object[0]);
        }
    }

    /**
     * tryLock returns false straight away while another thread holds the lock, for example during
     * processQueue, instead of waiting. An id that is already registered also returns false and
     * keeps the existing handler.
     */
    public final boolean registerTask(final TaskHandler handler) {
        if (!lock.tryLock()) {
            return false;
        }
        try {
            if (tasksById.containsKey(handler.getId())) {
                return false;
            }
            tasksById.put(handler.getId(), handler);
        }
        catch (Throwable regEx) {
            LogFacade.debug(LogTags.GENERAL);
            LogFacade.writeFile(new StringBuilder(StringDecoder.decodeString("")).append(regEx.toString()).toString(), new Object[0]);
            return false;
        }
        finally {
            lock.unlock();
        }
        return true;
    }

    /**
     * Refuses tasks that are already queued or are cancelled.
     */
    public final boolean addToQueue(final Task task, final boolean boost) {
        if (!task.queued && !task.cancelled) {
            LogFacade.debug(LogTags.GENERAL);
            task.getClass().getName();
            final TaskQueue<Task> queue = taskQueue;
            int queueOrder;
            // A boosted Request2 that carries a BasePacket gets Integer.MAX_VALUE, which puts it
            // first among tasks with the same scheduledTime. Other boosted tasks take the next
            // counter value, so with equal times a later one (counter 6) sorts ahead of an earlier
            // one (counter 5). Tasks that are not boosted get 0 and are ordered by sequence.
            if (task instanceof Request2 && ((Request2)task).payload instanceof BasePacket) {
                queueOrder = (boost ? 2147483647 : 0);
            }
            else {
                queueOrder = (boost ? queue.sequenceCounter.incrementAndGet() : 0);
            }
            task.queueOrder = queueOrder;
            return queue.add(task);
        }
        return false;
    }

    /**
     * Returns false for a finished task. Queues it unless submit is true and autoRun is false, and
     * boosts it only when both flags are true; that remaining case runs the task right away on the
     * calling thread.
     */
    public final boolean submitTask(final Task task, final boolean submit, final boolean autoRun) {
        if (task.finished) {
            return false;
        }
        if (!submit || autoRun) {
            return addToQueue(task, autoRun && submit);
        }
        // run at once on the calling thread
        task.prepare();
        try {
            task.execute();
            task.onComplete();
        }
        catch (Exception e) {
            // The failed task goes to pendingStore, and the interrupt wakes the scheduler thread
            // so that processQueue can pass the error on.
            task.hasError = true;
            task.error = e;
            task.notifyError();
            task.clearState();
            dispatchObject(task);
            interruptWorker();
            return false;
        }
        finally {
            // A failed task is not finished here; it stays in pendingStore so that handleError can
            // take it.
            if (!task.hasError) {
                task.finish();
            }
        }
        return true;
    }

    /**
     * Queues a result for processQueue. Null and tasks already in use are rejected with false, and
     * any object that is not a SchedulableTask causes a ClassCastException.
     */
    public final boolean dispatchObject(final Object obj) {
        if (obj == null) {
            return false;
        }
        LogFacade.debug(LogTags.GENERAL);
        obj.getClass().getName();
        obj.hashCode();
        try {
            if (obj instanceof MessagePacket) {
                LogFacade.debug(LogTags.GENERAL);
                obj.getClass().getName();
                obj.hashCode();
            }
        }
        catch (Exception ex) {
        }
        LogFacade.debug(LogTags.GENERAL);
        obj.getClass().getName();
        obj.hashCode();
        LogFacade.debug(LogTags.GENERAL);
        LogFacade.writeFile(new StringBuilder(StringDecoder.decodeString("")).append(obj.getClass().getName()).append(StringDecoder.decodeString("")).append(obj.hashCode()).toString(), new Object[0]);
        if (obj instanceof SchedulableTask) {
            final SchedulableTask task = (SchedulableTask)obj;
            if (task.isInUse()) {
                return false;
            }
            task.setInUse(false);
            // A heartbeat or retry task first empties the store, which discards results that have
            // not been passed on yet.
            if (obj instanceof PushHeartbeatTask || obj instanceof PushRetryTask) {
                pendingStore.clear();
                LogFacade.debug(LogTags.GENERAL);
                LogFacade.debug(LogTags.GENERAL);
                LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
            }
            pendingStore.add(task);
            return true;
        }
        throw new ClassCastException(StringDecoder.decodeString(""));
    }

    /**
     * Sets the alarm for the package action, whose broadcast asks ConnectionManager to reschedule.
     * Unlike scheduleWakeup, it is not held back by screenOn.
     */
    @TargetApi(19)
    public final void scheduleFallback(long nextTime) {
        if (DeviceUtils.isBrandInList()) {
            return;
        }
        LogFacade.debug(LogTags.GENERAL);
        LogFacade.writeFile(new StringBuilder(StringDecoder.decodeString("")).append(new SimpleDateFormat(StringDecoder.decodeString(""), Locale.getDefault()).format(new Date(nextTime))).toString(), new Object[0]);
        // A negative time also becomes now plus ALARM_DELAY_MILLIS here.
        if (nextTime < 0L) {
            nextTime = System.currentTimeMillis() + ALARM_DELAY_MILLIS;
        }
        try {
            try {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextTime, packagePendingIntent);
            }
            catch (Exception e) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, nextTime, packagePendingIntent);
            }
        }
        catch (Throwable e) {
            LogFacade.debug(LogTags.GENERAL);
        }
    }

    /**
     * Removes the wakeup alarm; failures, including a null alarmManager, are only logged.
     */
    public final void cancelPending() {
        try {
            if (wakeupPendingIntent != null) {
                alarmManager.cancel(wakeupPendingIntent);
            }
        }
        catch (Throwable unused) {
            LogFacade.debug(LogTags.GENERAL);
        }
    }

    /**
     * Removes the package alarm in the same way.
     */
    public final void cancelPackageAlarm() {
        try {
            if (packagePendingIntent != null) {
                alarmManager.cancel(packagePendingIntent);
            }
        }
        catch (Throwable unused) {
            LogFacade.debug(LogTags.GENERAL);
        }
    }

    /**
     * An interrupt makes the scheduler thread's queue.take() throw, and the thread then drains
     * pendingStore through processQueue.
     */
    public final void interruptWorker() {
        LogFacade.debug(LogTags.GENERAL);
        if (workerThread != null && !workerThread.isInterrupted()) {
            workerThread.interrupt();
        }
    }

    /**
     * Drains pendingStore one task at a time. Each task is marked in use while it is being passed
     * on, and handlers run while lock is held, which also holds back registerTask.
     */
    public final void processQueue() {
        LogFacade.debug(LogTags.GENERAL);
        while (!pendingStore.isEmpty()) {
            final SchedulableTask task = pendingStore.poll();
            if (task == null) {
                break;
            }
            LogFacade.debug(LogTags.GENERAL);
            task.setInUse(true);
            lock.lock();
            boolean succeeded = false;
            try {
                if (!tasksById.isEmpty()) {
                    final long targetId = task.getHandlerId();
                    if (targetId == 0L) {
                        // no target: the first handler that accepts the task wins
                        for (final TaskHandler handler : tasksById.values()) {
                            // The order of HashMap values is not defined, so when several handlers
                            // would accept a task, the one chosen does not follow the order in
                            // which they were registered.
                            succeeded = runTask(task, handler);
                            if (succeeded) {
                                break;
                            }
                        }
                    }
                    else {
                        // An id that matches no registered handler leaves the task unhandled.
                        final TaskHandler handler2 = tasksById.get(targetId);
                        if (handler2 != null) {
                            succeeded = runTask(task, handler2);
                        }
                    }
                }
            }
            catch (Throwable error) {
                LogFacade.debug(LogTags.GENERAL);
                LogFacade.debug(LogTags.GENERAL);
                LogFacade.writeFile(new StringBuilder(StringDecoder.decodeString("")).append(error.toString()).toString(), new Object[0]);
            }
            finally {
                // Task-type results (negative priority) that no handler took are finished anyway,
                // so they are not left open.
                if (!succeeded) {
                    final int priority = task.getPriority();
                    if (priority > Integer.MIN_VALUE && priority < 0) {
                        ((Task)task).finish();
                    }
                }
                lock.unlock();
            }
            if (task instanceof StatusPacket) {
                pendingStore.remove();
                LogFacade.debug(LogTags.GENERAL);
                LogFacade.debug(LogTags.GENERAL);
                LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
            }
        }
    }

    /**
     * Sends the wakeup of the scheduler thread, the screenOn flag and the ConnectionManager
     * rescheduling by the action of the intent; actions that match none of the branches are
     * ignored.
     */
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (StringDecoder.decodeString("").equals(intent.getAction())) {
            screenOn = true;
            LogFacade.getInstance(context);
            LogFacade.getInstance(context);
            LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
            // Sets the wakeup alarm again for the queue's next wake time, but only if that time is
            // positive.
            if (taskQueue.nextWakeTime.get() > 0L) {
                scheduleWakeup(taskQueue.nextWakeTime.get());
            }
            return;
        }
        if (StringDecoder.decodeString("").equals(intent.getAction())) {
            // While screenOn is false, scheduleWakeup sets no alarms.
            screenOn = false;
            LogFacade.getInstance(context);
            LogFacade.getInstance(context);
            LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
            return;
        }
        // Alarm broadcasts only interrupt the scheduler thread, which then processes pending
        // results and takes from the queue again.
        if (intent.getAction().startsWith(ACTION_TASK_PREFIX) || intent.getAction().startsWith(ACTION_TIMER_PREFIX)) {
            final Calendar calendar = Calendar.getInstance();
            LogFacade.getInstance(context);
            calendar.getTime().toLocaleString();
            LogFacade.getInstance(context);
            LogFacade.writeFile(StringDecoder.decodeString("") + screenOn, new Object[0]);
            interruptWorker();
            return;
        }
        // The package alarm leads to a reschedule request; any exception from it is swallowed.
        if (packageAction.equals(intent.getAction())) {
            final Calendar calendar = Calendar.getInstance();
            StringDecoder.decodeString("");
            calendar.getTime().toLocaleString();
            LogFacade.getInstance(context);
            LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
            try {
                LogFacade.getInstance(context);
                LogFacade.getInstance(context);
                LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
                ConnectionManager.getInstance().requestReschedule();
            }
            catch (Exception ex) {}
        }
    }

    /**
     * Runs tasks that need a thread of their own. A task with a nonzero groupId goes to the worker
     * already bound to that group, so tasks of one group run one after another on the same thread.
     */
    public final class WorkerPool
    {
        public final ReentrantLock lock;
        public final BlockingQueue<Task> taskQueue;
        public final HashMap<Integer, Worker> workersById;
        public volatile int threadCount;
        public volatile long keepAliveNanos;
        public volatile int maxThreads;
        public ThreadFactory threadFactory;
        public volatile int maxThreadsLimit;
        
        WorkerPool() {
            lock = new ReentrantLock();
            taskQueue = new SynchronousQueue<Task>();
            workersById = new HashMap<Integer, Worker>();
            // An idle worker waits this long, 60 s, for a task before it exits.
            keepAliveNanos = TimeUnit.SECONDS.toNanos(60L);
            // With maxThreads at 0, startWorkerWith never starts a thread, and every worker's
            // takeTask uses the timed poll.
            maxThreads = 0;
            threadFactory = new PoolThreadFactory();
            maxThreadsLimit = Integer.MAX_VALUE;
        }
        
        /**
         * A group task goes to the bound worker's local queue while the pool lock is held, the
         * same lock pollTask holds when it unbinds. This way a task is never handed to a worker
         * that is just releasing its group.
         */
        private void dispatchTask(final Task task) {
            if (task.groupId != 0) {
                // tasks of a group go to the worker already serving that group
                lock.lock();
                try {
                    final Worker worker = workersById.get(task.groupId);
                    if (worker != null) {
                        worker.localQueue.offer(task);
                        return;
                    }
                }
                finally {
                    lock.unlock();
                }
            }
            // A SynchronousQueue accepts an offer only if a worker is waiting in take or poll; if
            // none is waiting, a new thread is started with the task, up to maxThreadsLimit.
            if (threadCount >= maxThreads || !startWorkerWith(task)) {
                if (taskQueue.offer(task)) {
                    if (threadCount == 0) {
                        startIdleWorker();
                    }
                }
                else {
                    startWorkerIfRoom(task);
                }
            }
        }
        
        private void offerTask(final Task task) {
            if (threadCount >= maxThreads || !startWorkerWith(task)) {
                if (taskQueue.offer(task)) {
                    if (threadCount == 0) {
                        startIdleWorker();
                    }
                }
                else if (!startWorkerIfRoom(task)) {}
            }
        }
        
        /**
         * Must be called with lock held. Binds the new worker to the task's group, and counts the
         * thread only when the factory returned one.
         */
        private Thread createWorker(final Task task) {
            final Worker w = new Worker(task);
            if (task != null && task.groupId != 0) {
                workersById.put(task.groupId, w);
            }
            final Thread thread = threadFactory.newThread((Runnable)w);
            if (thread != null) {
                ++threadCount;
            }
            return thread;
        }
        
        /**
         * The thread is created under the lock but started after the lock is released.
         */
        public final boolean startWorkerWith(final Task task) {
            Thread toStart = null;
            lock.lock();
            try {
                if (threadCount < maxThreads) {
                    toStart = this.createWorker(task);
                }
            }
            finally {
                lock.unlock();
            }
            if (toStart != null) {
                toStart.start();
                return true;
            }
            return false;
        }
        
        /**
         * Same as startWorkerWith, but the limit is maxThreadsLimit, which is Integer.MAX_VALUE
         * unless changed.
         */
        public final boolean startWorkerIfRoom(final Task task) {
            Thread toStart = null;
            lock.lock();
            try {
                if (threadCount < maxThreadsLimit) {
                    toStart = this.createWorker(task);
                }
            }
            finally {
                lock.unlock();
            }
            if (toStart != null) {
                toStart.start();
                return true;
            }
            return false;
        }
        
        /**
         * Starts a worker without a first task if the shared queue has tasks and fewer than
         * max(maxThreads, 1) threads exist.
         */
        public final void startIdleWorker() {
            Thread toStart = null;
            lock.lock();
            try {
                if (threadCount < Math.max(maxThreads, 1) && !taskQueue.isEmpty()) {
                    toStart = this.createWorker(null);
                }
            }
            finally {
                lock.unlock();
            }
            if (toStart != null) {
                toStart.start();
            }
        }
        
        /**
         * Lowers threadCount. If no worker is left and the shared queue still has tasks, a
         * replacement is started. If the exiting worker's local queue is not empty, it returns
         * true so the worker loops again and keeps its group entry; otherwise the group entry is
         * removed.
         */
        public final boolean onWorkerExit(final Worker worker) {
            lock.lock();
            try {
                --threadCount;
                if (threadCount == 0 && !taskQueue.isEmpty()) {
                    final Thread replacement = this.createWorker(null);
                    if (replacement != null) {
                        replacement.start();
                    }
                }
                else if (!worker.localQueue.isEmpty()) {
                    return true;
                }
                workersById.remove(worker.threadId);
            }
            finally {
                lock.unlock();
            }
            return false;
        }
        
        /**
         * Retries after interrupts. It returns null only when the timed poll ran out and the
         * shared queue is empty, which lets the worker exit.
         */
        public final Task takeTask() {
            while (true) {
                try {
                    Task task;
                    if (threadCount > maxThreads) {
                        task = taskQueue.poll(keepAliveNanos, TimeUnit.NANOSECONDS);
                    }
                    else {
                        task = taskQueue.take();
                    }
                    if (task != null || taskQueue.isEmpty()) {
                        return task;
                    }
                }
                catch (InterruptedException ex) {}
            }
        }
        
        /**
         * Names threads with a decoded prefix followed by a counter that starts at 1.
         */
        public final class PoolThreadFactory implements ThreadFactory
        {
            public final AtomicInteger threadCounter;
            
            PoolThreadFactory() {
                threadCounter = new AtomicInteger(0);
            }
            
            @Override
            public final Thread newThread(final Runnable runnable) {
                return new Thread(runnable, new StringBuilder(StringDecoder.decodeString("")).append(threadCounter.incrementAndGet()).toString());
            }
        }
        
        /**
         * A single pool thread. threadId holds the groupId it is bound to, or 0 when it is not
         * bound to any group.
         */
        public final class Worker implements Runnable
        {
            public final BlockingQueue<Task> localQueue;
            public volatile int threadId;
            public volatile boolean shutdown;
            public Task currentTask;
            public Task firstTask;
            
            public Worker(final Task task) {
                firstTask = task;
                localQueue = new LinkedBlockingQueue<>();
            }
            
            /**
             * Runs its first task, then tasks from its own group queue, then tasks from the shared
             * queue, until none arrives. Errors that are not Exceptions still call onWorkerExit
             * before they are rethrown.
             */
            @Override
            public final void run() {
                boolean keepRunning = true;
                while (keepRunning) {
                    try {
                        try {
                            Task task = firstTask;
                            firstTask = null;
                            while (true) {
                                if (task == null) {
                                    task = pollTask();
                                    if (task == null) {
                                        task = WorkerPool.this.takeTask();
                                        if (task == null) {
                                            break;
                                        }
                                    }
                                }
                                this.currentTask = null;
                                runTasks(task);
                                this.currentTask = task;
                                task = null;
                            }
                        }
                        catch (Exception ex3) {
                            LogFacade.debug(LogTags.GENERAL);
                            LogFacade.writeFile(new StringBuilder(StringDecoder.decodeString("")).append(ex3.toString()).toString(), new Object[0]);
                        }
                    }
                    catch (Throwable error) {
                        if (!WorkerPool.this.onWorkerExit(this)) {
                            this.clearState();
                        }
                        throw error;
                    }
                    keepRunning = WorkerPool.this.onWorkerExit(this);
                    if (!keepRunning) {
                        this.clearState();
                    }
                }
            }
            
            /**
             * Waits only while the worker is bound to a group. After an idle keep-alive period it
             * checks again under the pool lock and then unbinds, so a later task of the same group
             * starts a new worker.
             */
            private Task pollTask() {
                while (this.threadId != 0) {
                    try {
                        final Task task = this.localQueue.poll(WorkerPool.this.keepAliveNanos, TimeUnit.NANOSECONDS);
                        if (task != null) {
                            return task;
                        }
                        if (!this.localQueue.isEmpty()) {
                            continue;
                        }
                        WorkerPool.this.lock.lock();
                        try {
                            if (!this.localQueue.isEmpty()) {
                                continue;
                            }
                            WorkerPool.this.workersById.remove(this.threadId);
                            this.threadId = 0;
                        }
                        finally {
                            WorkerPool.this.lock.unlock();
                        }
                    }
                    catch (InterruptedException ex) {}
                }
                return null;
            }
            
            /**
             * Binds an unbound worker to the group of the first task it runs. The loop body runs
             * one time.
             */
            private void runTasks(Task firstTask) {
                if (this.threadId == 0) {
                    this.threadId = firstTask.groupId;
                }
                Task current = firstTask;
                boolean continueLoop = true;
                while (continueLoop) {
                    try {
                        current.execute();
                        current.onComplete();
                    }
                    catch (Exception ex) {
                        LogFacade.debug(LogTags.GENERAL);
                        LogFacade.writeFile(new StringBuilder(StringDecoder.decodeString("")).append(ex.toString()).toString(), new Object[0]);
                        current.hasError = true;
                        current.error = ex;
                        current.clearState();
                        current.notifyError();
                        // A failed task is passed on through pendingStore, and the scheduler
                        // thread is woken to handle it.
                        dispatchObject(current);
                        interruptWorker();
                    }
                    finally {
                        if (!current.hasError) {
                            current.finish();
                        }
                        LogFacade.debug(LogTags.GENERAL);
                        // a repeating task with a schedule goes back to the queue to run again at its time
                        if (!current.cancelled && current.repeating && current.scheduledTime != 0L) {
                            addToQueue(current, false);
                        }
                    }
                    current = null;
                    continueLoop = false;
                }
            }
            
            /**
             * Drops tasks still in the local queue and the current task when the worker exits.
             */
            private void clearState() {
                localQueue.clear();
                currentTask = null;
            }
        }
    }

    /**
     * The single thread that takes tasks from taskQueue and prepares, runs or hands off each one.
     * running is the only exit condition of its loop.
     */
    public final class SchedulerThread extends Thread
    {
        public volatile boolean running;
        public long lastTime;
        public long pollTimeoutMillis;
        public WorkerPool pool;
        
        public SchedulerThread() {
            running = true;
            this.setName(StringDecoder.decodeString(""));
        }
        
        public static void noop() {}
        
        /**
         * When the loop ends, the shared queue is emptied. Each pass moves through the states in
         * the order -1, 0, 1, as each branch sets the next state and falls through to it.
         */
        @Override
        public final void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
            final TaskQueue<Task> queue = taskQueue;
            // -1: prepare the fetched task, 0: run it, 1: fetch the next task, 2: only drain pending results
            int state = 1;
            Task current = null;
            while (running) {
                if (state == -1) {
                    try {
                        current.prepare();
                        LogFacade.debug(LogTags.GENERAL);
                        current.getClass().getName();
                        current.hashCode();
                        // A task that needs a worker is handed to the pool and not run on this
                        // thread.
                        if (current.needsWorkerThread()) {
                            if (pool == null) {
                                pool = new WorkerPool();
                            }
                            LogFacade.debug(LogTags.GENERAL);
                            current.getClass().getName();
                            pool.dispatchTask(current);
                            current = null;
                            state = 1;
                            continue;
                        }
                        // A repeating task with no scheduled time is logged and skipped without
                        // being run.
                        if (current.repeating && current.scheduledTime == 0L) {
                            LogFacade.debug(LogTags.GENERAL);
                            LogFacade.debug(LogTags.GENERAL);
                            LogFacade.writeFile(new StringBuilder(StringDecoder.decodeString("")).append(current).append(StringDecoder.decodeString("")).toString(), new Object[0]);
                            state = 1;
                            continue;
                        }
                    }
                    catch (Exception rndEx) {
                        LogFacade.debug(LogTags.GENERAL);
                        LogFacade.writeFile(LogMessages.describeWith(rndEx, new StringBuilder(StringDecoder.decodeString(""))), new Object[0]);
                        state = 1;
                        continue;
                    }
                    state = 0;
                }
                if (state == 0) {
                    try {
                        try {
                            LogFacade.debug(LogTags.GENERAL);
                            current.execute();
                            current.onComplete();
                        }
                        catch (Exception ex) {
                            LogFacade.debug(LogTags.GENERAL);
                            LogFacade.debug(LogTags.GENERAL);
                            LogFacade.writeFile(new StringBuilder(StringDecoder.decodeString("")).append(ex.toString()).toString(), new Object[0]);
                            current.hasError = true;
                            current.error = ex;
                            current.clearState();
                            current.notifyError();
                            // Added to pendingStore directly rather than through dispatchObject,
                            // so the in-use check is skipped.
                            pendingStore.add(current);
                        }
                    }
                    finally {
                        // processQueue runs after every task, so results are passed on before the
                        // next task is taken.
                        processQueue();
                        if (!current.hasError) {
                            current.finish();
                        }
                        // A task that is not cancelled and not queued goes back into the queue
                        // with queueOrder 0; when it is taken again, it is dropped if it is
                        // cancelled or finished.
                        if (!current.cancelled && !current.queued) {
                            LogFacade.debug(LogTags.GENERAL);
                            current.queueOrder = 0;
                            queue.add(current);
                        }
                    }
                    current = null;
                    state = 1;
                }
                if (state == 1) {
                    try {
                        // An interrupt from interruptWorker ends up in the catch below, and the
                        // pass then falls through to processQueue.
                        current = queue.take();
                        LogFacade.debug(LogTags.GENERAL);
                        current.getClass().getSimpleName();
                    }
                    catch (Exception interruptOrErr) {
                        LogFacade.debug(LogTags.GENERAL);
                    }
                    if (current != null) {
                        LogFacade.debug(LogTags.GENERAL);
                        if (!current.cancelled && !current.finished) {
                            state = -1;
                            continue;
                        }
                        current = null;
                        continue;
                    }
                }
                else if (state != 2) {
                    continue;
                }
                // Reached after an interrupted take or in state 2; drains the pending results and
                // then goes back to taking tasks.
                processQueue();
                state = 1;
            }
            queue.items.clear();
        }
    }
}
