/*
 * Checks one host by timing a socket connect. run submits a ProbeTask to the shared default
 * executor; the task connects to the record's host and port within CONNECT_TIMEOUT, writes the
 * address, latency and time into the record, and reports SUCCESS to the listener, or clears the
 * record and reports FAILURE. Reads and writes of listener happen under the ProbeListener class
 * lock, so setListener or detachListener cannot interleave with a report. finish and
 * detachListener cancel a task still running.
 */
package com.igexin.push.cache;

import android.annotation.SuppressLint;

import app.text.StringDecoder;

import com.igexin.logging.LogFacade;
import com.igexin.net.ByteUtils;
import com.igexin.push.core.LogTags;
import com.igexin.thread.ThreadPoolManager;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Prober opens a socket to the host of its record and reports the result to its listener.
 */
public final class Prober {

    public static final String TAG = StringDecoder.decodeString("");

    public static final long TIMEOUT_SECONDS = 60;

    /**
     * Handle of the last submitted task; cancelFuture sets it to null only after cancelling, and
     * leaves it set once the task is done.
     */
    public Future<HostRecord> probeFuture;

    public HostRecord record;

    public ProbeListener listener;

    public boolean connected;

    private void setRecord(HostRecord record) {
        this.record = record;
    }

    private void setConnected(boolean cond) {
        this.connected = cond;
    }

    private HostRecord getRecord() {
        return record;
    }

    /**
     * Submits only while a listener is attached; because the check shares the lock with
     * setListener, a concurrent detach either prevents the submit or runs after it and then
     * cancels the new future.
     */
    public final void run() {
        synchronized (ProbeListener.class) {
            if (listener != null) {
                probeFuture = ThreadPoolManager.getInstance().defaultExecutor.submit(new ProbeTask());
            }
        }
    }

    private void schedule() {
        probeFuture = ThreadPoolManager.getInstance().defaultExecutor.submit(new ProbeTask());
    }

    /**
     * cancel(true) interrupts a running task, which the interrupt checks in ProbeTask then
     * observe; any exception from the future is swallowed.
     */
    private void cancelFuture() {
        try {
            if (probeFuture != null && !probeFuture.isCancelled() && !probeFuture.isDone()) {
                probeFuture.cancel(true);
                probeFuture = null;
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Called by the channel's onProbeResult once the record is stored; logs the host and ip, then
     * stops the task if it has not finished.
     */
    public final void finish() {
        LogFacade.getInstance(LogTags.context);
        describe();
        LogFacade.getInstance(LogTags.context);
        LogFacade.writeFile(StringDecoder.decodeString("") + describe() + StringDecoder.decodeString(""));
        cancelFuture();
    }

    public final void setListener(ProbeListener listener) {
        synchronized (ProbeListener.class) {
            this.listener = listener;
        }
    }

    public static boolean isConnected(Prober prober) {
        return prober.connected;
    }

    public static ProbeListener listenerOf(Prober prober) {
        return prober.listener;
    }

    public static HostRecord recordOf(Prober prober) {
        return prober.record;
    }

    public static String describeOf(Prober prober) {
        return prober.describe();
    }

    /**
     * Clearing the listener before cancelling means a task that reaches its report block
     * afterwards finds null and reports nothing.
     */
    public final void detachListener() {
        setListener(null);
        cancelFuture();
    }

    /**
     * ip can be null here, for example after a failed probe has cleared the record.
     */
    public final String describe() {
        return record.getHost() + StringDecoder.decodeString("") + record.ip;
    }

    /**
     * Connects to the host of the record and reports success or failure to the listener.
     */
    public final class ProbeTask implements Callable {

        @Override
        @SuppressLint("NewApi")
        public final HostRecord call() {
            LogFacade.getInstance(LogTags.context);
            Thread.currentThread().hashCode();
            ThreadPoolManager.getInstance().defaultExecutor.getActiveCount();
            // A task cancelled before it started does no work and returns the record unchanged.
            if (!Thread.currentThread().isInterrupted()) {
                Socket socket = null;
                try {
                    // check interruption
                    if (Thread.currentThread().isInterrupted()) {
                        LogFacade.getInstance(LogTags.context);
                        Thread.currentThread().getName();
                        return null;
                    }
                    // wait until no listener update is in progress
                    synchronized (ProbeListener.class) {
                    }
                    long startTime = System.currentTimeMillis();
                    // Element 1 of the parsed host string is the address connected to; the port
                    // always comes from the record.
                    String[] urls = ByteUtils.parseUrl(record.getHost());
                    socket = new Socket();
                    // A refused connection or one slower than 2500 ms throws and goes to the
                    // FAILURE path below.
                    socket.connect(new InetSocketAddress(urls[1], record.port), Constants.CONNECT_TIMEOUT);
                    // Latency spans parsing, socket creation and connect: start 1000 and end 1180
                    // give latency 180 ms and timestamp 1180, which HostRecord later compares
                    // against CACHE_TTL to decide if the ip is still fresh.
                    long endTime = System.currentTimeMillis();
                    // set ip and latency, set timestamp
                    record.update(StringDecoder.decodeString("") + socket.getInetAddress().getHostAddress()
                                    + StringDecoder.decodeString("") + record.port,
                            endTime - startTime, endTime);
                    LogFacade.getInstance(LogTags.context);
                    describe();
                    LogFacade.getInstance(LogTags.context);
                    LogFacade.writeFile(StringDecoder.decodeString("") + describe() + StringDecoder.decodeString("")
                            + record.getLatency());
                    synchronized (ProbeListener.class) {
                        // SUCCESS is reported only if the prober is still attached and not
                        // interrupted, so a probe detached or finished mid-connect is silent.
                        if (listener != null && !Thread.currentThread().isInterrupted()) {
                            listener.onProbeResult(Constants.StatusCode.SUCCESS, record);
                        }
                    }
                } catch (Exception e) {
                    LogFacade.getInstance(LogTags.context);
                    describe();
                    LogFacade.getInstance(LogTags.context);
                    LogFacade.writeFile(StringDecoder.decodeString("") + describe() + StringDecoder.decodeString("")
                            + e.toString());

                    // clear resets ip, latency, timestamp, valid and failCount but keeps host, so
                    // the listener can still find this Prober by host.
                    synchronized (ProbeListener.class) {
                        if (listener != null) {
                            record.clear();
                            listener.onProbeResult(Constants.StatusCode.FAILURE, record);
                        }
                    }
                } finally {
                    // Runs on both paths, so the probe socket is closed whether or not the connect
                    // succeeded.
                    if (socket != null && !socket.isClosed()) {
                        try {
                            socket.close();
                        } catch (Exception ignore) {
                        }
                    }
                    LogFacade.getInstance(LogTags.context);
                    Thread.currentThread().hashCode();
                    ThreadPoolManager.getInstance().defaultExecutor.getActiveCount();
                }
            }
            // The future's value is the record itself, whose fields the listener has already been
            // given.
            return record;
        }
    }
}
