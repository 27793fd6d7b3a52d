/*
 * Stand-in for the download library's TaskChain (not served): runs its first task on a worker thread, then the
 * following tasks on the main thread, each with the result of the one before.
 */
package com.ss.android.downloadlib.launch;

import android.os.Handler;
import android.os.Looper;

import com.ss.android.downloadlib.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class TaskChain<O> {
    public interface Task<I, O> {
        O run(I input);
    }

    private final List<Task<Object, Object>> tasks;
    private final Object input;

    private TaskChain(List<Task<Object, Object>> tasks, Object input) {
        this.tasks = tasks;
        this.input = input;
    }

    @SuppressWarnings("unchecked")
    public static <I, O> TaskChain<O> create(Task<I, O> task, I input) {
        List<Task<Object, Object>> tasks = new ArrayList<>();
        tasks.add((Task<Object, Object>) task);
        return new TaskChain<>(tasks, input);
    }

    @SuppressWarnings("unchecked")
    public <R> TaskChain<R> then(Task<O, R> next) {
        tasks.add((Task<Object, Object>) (Task<?, ?>) next);
        return new TaskChain<>(tasks, input);
    }

    public void start() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final Object first = tasks.get(0).run(input);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Object result = first;
                        for (int i = 1; i < tasks.size(); i++) {
                            result = tasks.get(i).run(result);
                        }
                    }
                });
            }
        });
    }
}
