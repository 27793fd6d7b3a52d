package com.igexin.c.a.b.a.socket;

import android.os.Handler;

import com.igexin.logging.LogFacade;
import com.igexin.net.ChainNode;
import com.igexin.net.RequestManager2;
import com.igexin.task.scheduler.AlarmTaskScheduler;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushClientState;
import com.igexin.push.task.PushTaskManager;
import com.igexin.push.util.DeviceInfo2;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * ConnectionManager — central coordinator for the persistent socket connection.
 *
 * Responsibilities:
 *   - Manages the lifecycle of three socket tasks: ConnectTask, ReaderTask, and PacketWriter
 *   - Maintains a pending-task list sorted by scheduled deadline
 *   - Arms a wakeup via RequestManager2 for the earliest pending deadline
 *   - Collects tasks handed over by DispatchTask.runTask() in the incoming queue
 *
 * Synchronization model:
 *   LOCK (static Object) guards the pendingTasks list.
 *   queueLock (ReentrantLock) guards offers to the incomingTasks queue.
 *   State changes are posted as messages to the handler taken from PushClientState.
 */
public final class ConnectionManager {

    /* ── Singleton holder (initialization-on-demand) ─────────────────────────── */
    public static final class SingletonHolder {
        public static final ConnectionManager INSTANCE = new ConnectionManager((byte) 0);

        public static ConnectionManager getInstance() {
            return INSTANCE;
        }
    }

    public static ConnectionManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public static Handler getHandler(ConnectionManager manager) {
        return manager.handler;
    }

    public static void triggerProcessing(ConnectionManager manager) {
        manager.scheduleProcessing();
    }

    /* ── Instance fields ──────────────────────────────────────────────────────── */

    /** Guards the pendingTasks list — LOCK prevents concurrent add/remove. */
    public static final Object LOCK = new Object();

    /** String decoded at class-load time. */
    public static final String logTag = StringDecoder.decodeString("");

    /** Handler that receives the state-change messages. */
    public final Handler handler;

    /** Connect task — delivers the connected socket through ConnectorListener. */
    public ConnectTask connector;

    /** Read loop task — hands parsed packets to RequestManager2. */
    public ReaderTask reader;

    /** Write loop task. */
    public PacketWriter writer;

    /** ChainNode handed to the reader and writer. */
    public ChainNode listener;

    /** Active socket. Set in attachSocket(), cleared on clearConnections(). */
    public Socket socket;

    /**
     * Set once closeIfIdle() has posted a reset; cleared again by onResume().
     */
    public boolean closing;

    /** Delay (ms) until the earliest pending deadline. */
    public long nextWakeTime;

    public ConnectionManager() {
        this.scheduled = new AtomicBoolean(false);
        /* Guards offers to incomingTasks. */
        this.queueLock = new ReentrantLock();
        this.queueCondition = this.queueLock.newCondition();
        /* pending tasks — sorted ascending by deadline so the front is always the next one. */
        this.pendingTasks = new ArrayList<>();
        this.incomingTasks = new ConcurrentLinkedQueue<>();
        /* Deadline comparator — sorts tasks by (delay + timestamp), earliest first. */
        this.deadlineComparator = new Comparator<DispatchTask>() {
            @Override
            public int compare(DispatchTask lhs, DispatchTask rhs) {
                if (lhs == null) return 1;
                if (rhs == null) return -1;
                long lDeadline = lhs.delay + lhs.timestamp;
                long rDeadline = rhs.delay + rhs.timestamp;
                return Long.compare(lDeadline, rDeadline);
            }
        };
        this.handler = PushClientState.ClientStateHelper.getInstance().handler;
    }

    public ConnectionManager(byte s) {
        this();
    }

    public final List<DispatchTask> pendingTasks;
    public final Comparator<DispatchTask> deadlineComparator;

    /** Ensures a PROCESS message is posted at most once until resetScheduled(). */
    public final AtomicBoolean scheduled;
    public ConcurrentLinkedQueue<DispatchTask> incomingTasks;

    /** Guards offers to incomingTasks. */
    public Lock queueLock;
    public Condition queueCondition;

    private void scheduleTask(DispatchTask task) {
        /* Timestamp and record the new task */
        boolean shouldSchedule = task.delay > 0 && task.bounds != null;
        long now = System.currentTimeMillis();
        if (!shouldSchedule) {
            /* Task with no delay or no bounds is released right away */
            task.release();
            return;
        }

        /* Record submission time */
        task.timestamp = now;

        /* Synchronize mutations to the pending-task list */
        synchronized (LOCK) {
            /* Add with sort */
            this.pendingTasks.add(task);

            /* Sort ascending by deadline — earliest first */
            Collections.sort(this.pendingTasks, this.deadlineComparator);

            LogFacade.debug(LogTags.TAG);
            task.payload.getClass().getSimpleName();

            /* Calculate next wakeup: front of the sorted list determines the alarm time */
            this.nextWakeTime = TimeUnit.SECONDS.toMillis(this.pendingTasks.get(0).delay);

            /* Arm a wakeup if this is the only pending task */
            if (nextWakeTime > 0 && this.pendingTasks.size() == 1) {
                LogFacade.debug(LogTags.TAG);
                LogFacade.debug(LogTags.TAG);
                LogFacade.writeFile(new StringBuilder(StringDecoder.decodeString("")).append(task.toString()).append(StringDecoder.decodeString("")).append(task.payload.getClass().getName()).append(StringDecoder.decodeString("")).append(nextWakeTime + AlarmTaskScheduler.ALARM_DELAY_MILLIS).toString(), new Object[0]);
                RequestManager2.cancelWakeupAlarm().scheduleWakeup(now + nextWakeTime + AlarmTaskScheduler.ALARM_DELAY_MILLIS);
            }

            LogFacade.debug(LogTags.TAG);

            this.pendingTasks.size();
        }
    }

    private void startReader(Socket socket) throws Exception {
        /* The ReaderTask drives the read loop. */
        this.reader = new ReaderTask(new PacketReader(socket.getInputStream()), this.listener);
        this.reader.callback = new ReaderListener(this);
        RequestManager2.cancelWakeupAlarm().submitTask(this.reader, true, true);
    }

    private void startWriter(Socket socket) throws Exception {
        this.writer = new PacketWriter(new PacketOutput(socket.getOutputStream()), this.listener);
        this.writer.listener = new WriterListener(this);
        RequestManager2.cancelWakeupAlarm().submitTask(this.writer, true, true);
    }

    /** Start the PROCESS task type through PushTaskManager. */
    public static void onStartup() {
        LogFacade.debug(LogTags.TAG);
        PushClientState.ClientStateHelper.getInstance();
        PushTaskManager.startByType(MessageType.PROCESS);
    }

    /**
     * Post a PROCESS message to the handler — single-shot scheduling.
     *
     * The getAndSet(true) prevents duplicate posts while one is already pending.
     * resetScheduled() sets scheduled back to false so a later call posts again.
     */
    private void scheduleProcessing() {
        if (this.scheduled.getAndSet(true)) {
            return;
        }
        this.handler.sendEmptyMessage(MessageType.PROCESS - 1);
    }

    /**
     * Clear all tasks, then either reset (no workers, or all workers done)
     * or stop the running workers.
     */
    private void checkAndClose() {
        clearTasks();
        /* case 1: no workers exist */
        if (this.connector == null && this.writer == null && this.reader == null) {
            LogFacade.debug(LogTags.TAG);
            resetScheduled();
            return;
        }

        /* case 2: all workers done */
        if (isAllDone()) {
            LogFacade.debug(LogTags.TAG);
            resetScheduled();
            return;
        }

        /* case 3: some workers still running — stopAll() cancels them and closes the socket */
        LogFacade.debug(LogTags.TAG);
        stopAll();
    }

    /** Start a connect task unless a socket is open or a connector already exists. */
    private void connect() {
        Socket sock = this.socket;

        boolean isOpen = false;

        if (sock != null && !sock.isClosed()) {
            isOpen = true;
        }

        /* new connection only if no active socket exists and no connector task is running */
        if (!isOpen && this.connector == null) {
            LogFacade.debug(LogTags.TAG);
            LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);

            this.connector = new ConnectTask(new ConnectorListener(this));
            RequestManager2.cancelWakeupAlarm().submitTask(this.connector, true, true);
            return;
        }

        /* log the current state */
        LogFacade.debug(LogTags.TAG);
        LogFacade.debug(LogTags.TAG);
        StringBuilder builder = new StringBuilder(StringDecoder.decodeString(""));
        LogMessages.appendBoolean(builder, isOpen, "");
        LogFacade.writeFile(builder.append(this.connector).toString(), new Object[0]);
    }

    /**
     * Release all references to the workers and the socket.
     *
     * Called from isAllDone() once all three workers report done.
     */
    private void clearConnections() {
        if (this.writer != null) {
            this.writer.output = null;
            this.writer = null;
        }

        if (this.reader != null) {
            this.reader.input = null;
            this.reader = null;
        }

        this.connector = null;
        this.socket = null;
    }

    /**
     * Reset once all workers have finished.
     *
     * The closing flag prevents resetting twice until onResume() clears it.
     */
    private void closeIfIdle() {
        if (isAllDone() && !this.closing) {
            resetScheduled();
            this.closing = true;
        }
    }

    /** Returns true if a socket exists and is not closed. Currently unused by callers. */
    private boolean isSocketOpen() {
        return this.socket != null && !this.socket.isClosed();
    }

    /** Called by DispatchTask.runTask(). */
    public final void enqueue(DispatchTask task) {
        try {
            this.queueLock.lock();
            this.incomingTasks.offer(task);
            this.queueCondition.signalAll();
        } catch (Exception e) {
            /* swallow */
            return;
        } finally {
            try {
                this.queueLock.unlock();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Set or replace the ChainNode used for packet processing.
     * Propagates the new node to the active reader and writer.
     */
    public final void setListener(ChainNode listener) {
        this.listener = listener;
        if (this.reader != null) {
            this.reader.listener = listener;
        }

        if (this.writer != null) {
            this.writer.queue = listener;
        }
    }

    /**
     * Check the pending tasks against the current time.
     *
     * The first expired task is released and removed, and a reschedule is requested.
     * Otherwise the earliest task is released, submitted and removed, and the
     * wakeup is re-armed for the remaining tasks.
     */
    public final void runPendingTasks(String deferReason) {
        if (!DeviceInfo2.isBrandInList()) {
            long now = System.currentTimeMillis();
            synchronized (LOCK) {
                LogFacade.debug(LogTags.TAG);
                LogFacade.debug(LogTags.TAG);

                LogFacade.writeFile(new StringBuilder(StringDecoder.decodeString("")).append(deferReason).append(StringDecoder.decodeString("")).toString(), new Object[0]);

                boolean expiredFound = false;
                Iterator<DispatchTask> iter = this.pendingTasks.iterator();
                while (true) {
                    if (!iter.hasNext()) {
                        /* no expired tasks */
                        break;
                    }

                    DispatchTask t = iter.next();
                    if (t.bounds.isExpired(now, t)) {
                        /*
                         * Task has passed its deadline. Release it, reset its bounds,
                         * remove it from the list and stop scanning.
                         */
                        t.release();
                        t.bounds.reset();
                        expiredFound = true;
                        iter.remove();
                        break;
                    }

                    /*
                     * Task hasn't expired yet; keep the smallest remaining delay
                     * in nextWakeTime.
                     */
                    long nextExpireMs = t.bounds.nextDelay(now, t);
                    if (this.nextWakeTime < 0 || this.nextWakeTime > nextExpireMs) {
                        this.nextWakeTime = nextExpireMs;
                    }
                }

                /* Cancel the pending wakeup before deciding what to do next. */
                RequestManager2.cancelWakeupAlarm().cancelPending();

                /* If a task expired, request a reschedule instead of re-arming here. */
                if (expiredFound) {
                    LogFacade.debug(LogTags.TAG);
                    LogFacade.debug(LogTags.TAG);
                    LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
                    requestReschedule();
                    return;
                }

                if (this.pendingTasks.size() > 0) {
                    DispatchTask next = this.pendingTasks.get(0);
                    next.release();
                    RequestManager2.cancelWakeupAlarm().submitTask(next, false, false);
                    this.pendingTasks.remove(next);
                    LogFacade.debug(LogTags.TAG);
                    next.payload.getClass().getSimpleName();
                    LogFacade.debug(LogTags.TAG);
                    LogFacade.writeFile(new StringBuilder(StringDecoder.decodeString("")).append(next.toString()).append(StringDecoder.decodeString("")).append(next.payload.getClass().getSimpleName()).toString(), new Object[0]);
                }

                int pending = this.pendingTasks.size();

                LogFacade.debug(LogTags.TAG);
                LogFacade.debug(LogTags.TAG);
                LogFacade.writeFile(StringDecoder.decodeString("").concat(String.valueOf(pending)), new Object[0]);

                if (pending > 0 && this.nextWakeTime > 0) {
                    LogFacade.debug(LogTags.TAG);
                    LogFacade.debug(LogTags.TAG);
                    LogFacade.writeFile(new StringBuilder(StringDecoder.decodeString("")).append(this.nextWakeTime).toString(), new Object[0]);
                    RequestManager2.cancelWakeupAlarm().scheduleWakeup(now + this.nextWakeTime + AlarmTaskScheduler.ALARM_DELAY_MILLIS);
                }
            }
        }
    }

    /**
     * Attach a connected socket.
     *
     * Builds the reader and writer workers and submits them to RequestManager2.
     * If the connector task is already done, this method exits early without
     * creating anything. On failure the error is logged and processing is scheduled.
     */
    public final void attachSocket(Socket socket) {
        LogFacade.debug(LogTags.TAG);
        try {
            LogFacade.debug(LogTags.TAG);

            /* nothing to do if the connector is already done */
            if (!this.connector.isDone()) {
                this.socket = socket;
                /*
                 * Build and submit the reader worker with this manager's ChainNode.
                 */
                this.reader = new ReaderTask(new PacketReader(socket.getInputStream()), this.listener);
                this.reader.callback = new ReaderListener(this);
                RequestManager2.cancelWakeupAlarm().submitTask(this.reader, true, true);
                /*
                 * Build and submit the writer worker on the socket's OutputStream.
                 */
                this.writer = new PacketWriter(new PacketOutput(socket.getOutputStream()), this.listener);
                this.writer.listener = new WriterListener(this);
                RequestManager2.cancelWakeupAlarm().submitTask(this.writer, true, true);
                return;
            }
        } catch (Exception e) {
            LogFacade.debug(LogTags.TAG);
            LogFacade.writeFile(LogMessages.appendException(e, new StringBuilder(StringDecoder.decodeString(""))), new Object[0]);
            LogFacade.debug(LogTags.TAG);
            scheduleProcessing();
        }
    }

    /**
     * Release the scheduled flag and start the RESET task type through PushTaskManager.
     */
    public final void resetScheduled() {
        this.scheduled.set(false);
        LogFacade.debug(LogTags.TAG);
        PushClientState.ClientStateHelper.getInstance();
        PushTaskManager.startByType(MessageType.RESET);
    }

    /** Post a HEARTBEAT message. */
    public final synchronized void scheduleHeartbeat() {
        LogFacade.debug(LogTags.TAG);

        this.handler.sendEmptyMessage(MessageType.HEARTBEAT - 1);
    }

    /** Post a RESUME message and reset closing. */
    public final synchronized void onResume() {
        LogFacade.debug(LogTags.TAG);

        this.handler.sendEmptyMessage(MessageType.RESUME - 1);
        this.closing = false;
    }

    /** Schedule a PROCESS message. */
    public final synchronized void requestReschedule() {
        LogFacade.debug(LogTags.TAG);
        LogFacade.debug(LogTags.TAG);
        LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);

        scheduleProcessing();
    }

    /** Schedule a PROCESS message. */
    public final synchronized void requestProcessing() {
        LogFacade.debug(LogTags.TAG);
        LogFacade.debug(LogTags.TAG);
        LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);

        scheduleProcessing();
    }

    /**
     * Cancel all running workers and close the socket.
     */
    public final void stopAll() {
        LogFacade.debug(LogTags.TAG);
        LogFacade.debug(LogTags.TAG);
        LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);

        if (this.connector != null) {
            LogFacade.debug(LogTags.TAG);
            this.connector.complete();
        }

        if (this.writer != null) {
            LogFacade.debug(LogTags.TAG);
            this.writer.complete();
        }

        if (this.reader != null) {
            LogFacade.debug(LogTags.TAG);
            this.reader.complete();
        }

        /* close the socket if it is still open */
        Socket sock = this.socket;
        if (sock != null) {
            try {
                if (!sock.isClosed()) {
                    LogFacade.debug(LogTags.TAG);
                    this.socket.close();
                }
            } catch (Exception e) {
                LogFacade.debug(LogTags.TAG);
            }
        }
    }

    /**
     * Check whether all three workers have finished.
     *
     * A null worker counts as done. When all are done, the references are cleared.
     *
     * @return true if all three workers are done; false if any worker is still running
     */
    public final boolean isAllDone() {
        if ((this.connector == null || this.connector.connected) && (this.reader == null || this.reader.connected) && (this.writer == null || this.writer.connected)) {
            LogFacade.debug(LogTags.TAG);
            clearConnections();
            return true;
        }

        LogFacade.debug(LogTags.TAG);

        return false;
    }

    /**
     * Release and clear all pending and incoming tasks.
     *
     * Unless isBrandInList(), the pending wakeup is cancelled and the pending
     * list is released and cleared.
     */
    public final void clearTasks() {
        if (!DeviceInfo2.isBrandInList()) {
            RequestManager2.cancelWakeupAlarm().cancelPending();

            LogFacade.debug(LogTags.TAG);
            LogFacade.debug(LogTags.TAG);
            LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);

            synchronized (LOCK) {
                if (!this.pendingTasks.isEmpty()) {
                    Iterator<DispatchTask> iter = this.pendingTasks.iterator();

                    while (iter.hasNext()) {
                        iter.next().release();
                    }

                    this.pendingTasks.clear();
                }
            }
        }

        if (!this.incomingTasks.isEmpty()) {
            Iterator<DispatchTask> iter = this.incomingTasks.iterator();
            while (iter.hasNext()) {
                iter.next().release();
            }

            this.incomingTasks.clear();
        }
    }
}
