/*
 * Hands a GyResult to a user callback on the main thread, after writing into it the time elapsed
 * since createdAt. It then either saves the result through RecordUploader or writes a debug log.
 * Two atomic flags stop repeat delivery. Only a reported delivery sets delivered, and once it is
 * set every later call is dropped.
 */
package com.g.bratanix;

import com.g.bratanix.auth.GtcLogger;
import com.g.bratanix.auth.LogUtils;
import com.g.bratanix.auth.RecordUploader;
import com.g.bratanix.auth.ThreadPool;

import app.text.StringDecoder;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 结果分发器
 * <p>
 * 负责线程切换、耗时计算、上报以及用户回调处理。
 */
public class ResultDispatcher {
    public AtomicBoolean delivered = new AtomicBoolean(false);
    public AtomicBoolean callbackFired = new AtomicBoolean(false);// 回调已触发的标记
    public GyCallBack callback;
    public boolean reportEnabled; // report
    public long createdAt;

    /**
     * createdAt is the start point for the elapsed time and can be moved with resetTimer.
     */
    public ResultDispatcher(GyCallBack callback, boolean reportEnabled) {
        this.callback = callback;
        this.reportEnabled = reportEnabled;
        this.createdAt = System.currentTimeMillis();
    }

    /**
     * 内部统一分发回调并处理报表。
     */
    private void deliverInternal(boolean reported, final GyResult result) {
        if (result == null) {
            GtcLogger.errorCause(new IllegalStateException(StringDecoder.decode("")));
            return;
        }
        // Only a reported delivery sets this flag, so earlier unreported deliveries are not
        // blocked by it.
        if (delivered.get()) { // 已分发则忽略
            GtcLogger.warnCause(new IllegalStateException(StringDecoder.decode("")));
            return;// already delivered
        }
        if (reported) {
            // The compare-and-set lets only one of several concurrent reported calls go on.
            if (!delivered.compareAndSet(false, true)) {// triggered
                GtcLogger.warnCause(new IllegalStateException(StringDecoder.decode("")));
                return;
            }
            // If an unreported delivery already fired the callback, this returns. delivered stays
            // true, so the first callback stands and later calls are dropped.
            if (!callbackFired.compareAndSet(false, true)) {
                GtcLogger.debugCause(new IllegalStateException(StringDecoder.decode("")));//debug
                return;
            }
        } else {
            // Unreported deliveries mark the callback as fired without claiming delivered, so
            // repeated unreported calls each reach the callback.
            callbackFired.set(true);
        }

        result.setElapsed(createdAt);

        if (callback != null) {
            ThreadPool.execute(ThreadPool.TaskType.MAIN, new Runnable() {
                @Override
                public void run() {
                    try {
                        if (result.isSuccess()) {
                            getCallback(ResultDispatcher.this).onSuccess(result.getResponse());
                        } else {
                            getCallback(ResultDispatcher.this).onFailed(result.getResponse());
                        }
                    } catch (Throwable t) {
                        LogUtils.logErrorWithCause(StringDecoder.decode(""), t);
                    }
                }
            });
        }

        // This runs even when there is no callback, so results are still saved or logged.
        if (reportEnabled) {
            RecordUploader.saveResult(result.getToken(),
                    result.getErrorCode(),
                    result.getTraceId(),
                    result.getRawJson());
        } else {// normal
            if (result.getResponse() == null) {//debug check
                GtcLogger.errorCause(new IllegalStateException(StringDecoder.decode("")));
            } else {
                GtcLogger.debug(StringDecoder.decode("") + result.getResponse().getCode() + StringDecoder.decode("") + result.getResponse().toString());//debug
            }
        }
    }


    /**
     * Static accessor used by the anonymous Runnable to read the callback when it runs.
     */
    public static GyCallBack getCallback(ResultDispatcher dispatcher) {
        return dispatcher.callback;
    }

    /**
     * 重置计时起点。
     */
    public void resetTimer() {
        createdAt = System.currentTimeMillis();
    }

    public static void deliverReported(ResultDispatcher dispatcher, GyResult result) {
        deliver(true, dispatcher, result);
    }

    public static void deliver(boolean reported, ResultDispatcher dispatcher, GyResult result) {
        // A null dispatcher is logged and the result is dropped.
        if (dispatcher == null) {
            GtcLogger.errorCause(new IllegalStateException(StringDecoder.decode("")));
            return;
        }
        dispatcher.deliverInternal(reported, result);
    }
}
