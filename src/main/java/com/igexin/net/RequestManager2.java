/*
 * A single shared scheduler that obtains Request2 objects from a TaskRegistry, configures them and
 * queues them on its AlarmTaskScheduler base. Every newRequest overload fills in defaults and ends
 * in the twelve-argument form, which returns null when no registry is set or when the obtained
 * request is missing or finished. The public request methods queue asynchronously with chain id 3,
 * and volatile counters plus raw and parsed byte data are kept alongside.
 */
package com.igexin.net;

import com.igexin.common.util.PreferenceUtils;
import com.igexin.logging.LogFacade;
import com.igexin.push.core.LogTags;
import com.igexin.task.scheduler.AlarmTaskScheduler;
import com.igexin.base.core.task.api.TaskCallback;
import com.igexin.base.core.task.api.TaskErrorInfo;
import com.igexin.common.base.scheduler.task.TaskRegistry;

public class RequestManager2 extends AlarmTaskScheduler {
    public static volatile RequestManager2 instance;
    public TaskRegistry<String, Integer, ChainNode, Request2> requestCache;
    public volatile long sentCount;
    public volatile long receivedCount;
    public volatile long failedCount;
    public volatile long timeoutCount;
    public byte[] rawData;
    public byte[] parsedData;

    /**
     * Creates the instance lazily with double-checked locking; the volatile field makes the fully
     * built object visible to other threads.
     */
    public static RequestManager2 cancelWakeupAlarm() {
        if (instance == null) {
            synchronized (RequestManager2.class) {
                if (instance == null) {
                    instance = new RequestManager2();
                }
            }
        }
        return instance;
    }

    public final void clearQueue() {
        interruptWorker();
    }

    /**
     * After this call the next cancelWakeupAlarm creates a new manager, while callers holding the
     * old reference keep using it.
     */
    public static void clearInstance() {
        instance = null;
    }

    private Request2 newRequest(String url, int chainId, ChainNode chain) {
        return newRequest(url, chainId, chain, null, false, -1, -1L, (byte) 0, null, null);
    }

    private Request2 newRequest(String url, int chainId, ChainNode chain, Object data) {
        return newRequest(url, chainId, chain, data, false, -1, -1L, (byte) 0, null, null);
    }

    private Request2 newRequest(String url, int chainId, ChainNode chain, Object data, int priority) {
        return newRequest(url, chainId, chain, data, false, priority, -1L, (byte) 0, null, null);
    }

    private Request2 newRequest(String url, int chainId, ChainNode chain, Object data, long interval) {
        return newRequest(url, chainId, chain, data, false, -1, interval, (byte) 0, null, null);
    }

    private Request2 newRequest(String url, int chainId, ChainNode chain, Object data, TaskCallback transformer) {
        return newRequest(url, chainId, chain, data, false, -1, -1L, (byte) 0, null, transformer);
    }

    private Request2 newRequest(String url, int chainId, ChainNode chain, Object data, Object extra) {
        return newRequest(url, chainId, chain, data, false, -1, -1L, (byte) 0, extra, null);
    }

    private Request2 newRequest(String url, int chainId, ChainNode chain, Object data, byte mode) {
        return newRequest(url, chainId, chain, data, false, -1, -1L, mode, null, null);
    }

    private Request2 newRequest(String url, int chainId, ChainNode chain, Object data, boolean async,
                                 int priority, long interval, byte mode, Object extra, TaskCallback transformer) {
        return newRequest(url, chainId, chain, data, async, priority, interval, mode, extra, transformer,
                0, null);
    }

    private Request2 newRequest(String url, int chainId, ChainNode chain, Object data,
                                 boolean async, int priority, long interval, byte mode,
                                 Object extra, TaskCallback transformer, int errorCode,
                                 TaskErrorInfo errorInfo) {
        // requestCache must be set through setRequestCache first; until then every request call
        // returns null.
        if (this.requestCache == null) {
            return null;
        }

        // The registry supplies the request for this url and chain; a finished request is not
        // reused and yields null.
        Request2 request = this.requestCache.obtain(url, chain);
        if (request != null && !request.finished) {
            // Retry settings are applied only when error info is given, and before the request is
            // configured and queued.
            if (errorInfo != null) {
                request.setRetryPolicy(errorCode, errorInfo);
            }
            configureRequest(request, data, async, priority, interval, mode, extra, transformer);
            return request;
        }
        return null;
    }

    private boolean configureRequest(Request2 request, Object data, boolean async,
                                      int priority, long interval, byte mode,
                                      Object extra, TaskCallback transformer) {
        // The overloads' defaults reach this point as priority -1, interval -1 ms, mode 0 and a
        // null extra and callback.
        request.payload = data;
        request.setDelay(interval, java.util.concurrent.TimeUnit.MILLISECONDS);
        request.taskType = priority;
        request.setState(mode);
        ((com.igexin.task.scheduler.Task) request).payload = extra;
        request.callback = transformer;
        // The result of addToQueue is not checked by newRequest, which returns the request even
        // when queuing reports false.
        return addToQueue(request, async);
    }

    public final Request2 request(String url, ChainNode chain, Object data) {
        return newRequest(url, 3, chain, data, true, -1, -1L, (byte) 0, null, null);
    }

    public final Request2 request(String url, ChainNode chain, Object data,
                                   int errorCode, TaskErrorInfo errorInfo) {
        return newRequest(url, 3, chain, data, true, -1, -1L,
                (byte) 0, null, null, errorCode, errorInfo);
    }

    private void setRequestCache(TaskRegistry<String, Integer, ChainNode, Request2> requestCache) {
        this.requestCache = requestCache;
    }

    private byte[] getRawData() {
        return this.rawData;
    }

    private void setRawData(byte[] rawData) {
        this.rawData = rawData;
        // parsedData is recomputed from rawData on every set, so the two change together; the
        // debug log runs only when the conversion yields non-null data.
        this.parsedData = PreferenceUtils.convert(rawData);
        if (this.parsedData != null) {
            LogFacade.debug(LogTags.TAG);
            new String(this.parsedData);
        }
    }

    private byte[] getParsedData() {
        return this.parsedData;
    }

    public static void resetCounters() {
        // Reads instance directly, so cancelWakeupAlarm must have created the manager first; the
        // four counters are reset one after another, not as one atomic step.
        instance.sentCount = 0L;
        instance.failedCount = 0L;
        instance.receivedCount = 0L;
        instance.timeoutCount = 0L;
    }
}
