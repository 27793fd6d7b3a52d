/*
 * Runs an AbsRequest and reports its result to TaskListeners, either called directly through
 * execute or handed to a thread as a Runnable. Listeners first get onComplete with the request and
 * the result, then a second pass gets result. Any throwable is logged as a warning and swallowed,
 * so callers receive whatever result had been computed, or null.
 */
package com.efs.sdk.base.core.util.task;

import androidx.annotation.NonNull;

import com.efs.sdk.base.core.util.Log;

import app.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class Job<T>
implements Runnable {
    public List<TaskListener<T>> listeners = new ArrayList<>(5);
    public AbsRequest<T> callable;

    public Job(@NonNull AbsRequest<T> request) {
        this.callable = request;
    }

    public final void addListeners(@NonNull List<TaskListener<T>> list) {
        this.listeners.addAll(list);
    }

    @Override
    public void run() {
        this.execute();
    }

    /**
     * If a listener throws during onComplete, the remaining listeners and the whole result pass
     * are skipped, but the value already returned by the request is still returned.
     */
    public final T execute() {
        T result = null;
        try {
            for (TaskListener<T> listener : this.listeners) {
            }
            result = this.callable.execute();
            for (TaskListener<T> listener : this.listeners) {
                listener.onComplete(this.callable, result);
            }
            for (TaskListener<T> listener : this.listeners) {
                listener.result(result);
            }
        } catch (Throwable throwable) {
            Log.w(StringDecoder.decodeString(""), throwable);
            for (TaskListener<T> listener : this.listeners) {
            }
        }
        return result;
    }
}
