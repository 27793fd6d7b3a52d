/*
 * Runs server request tasks either asynchronously on the shared main pool or synchronously on the
 * calling thread. It also keeps a list of AsyncTasks. startTask hands a new task to executeOnPool
 * and returns it at once, so the caller can hold or cancel it. runTask blocks in runWithRetry and
 * passes no listener. addTask removes finished or cancelled tasks each time it adds one.
 */
package com.huawei.updatesdk.task2;

import android.os.AsyncTask;

import app.text.StringDecoder;

import com.huawei.updatesdk.task.ServerRequestTask;
import com.huawei.updatesdk.core.framework.server.bean.ServerRequest;
import com.huawei.updatesdk.core.framework.server.bean.ServerResponse;
import com.huawei.updatesdk.core.framework.server.bean.ServerResultListener;
import com.huawei.updatesdk.base.util.log.internal.impl.Logger2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaskManager {

    public static List<AsyncTask> tasks;

    static {
        // CopyOnWriteArrayList iterates over a snapshot. This lets addTask remove entries inside
        // its loop and lets other threads read the list safely.
        tasks = new CopyOnWriteArrayList<AsyncTask>();
    }

    public TaskManager() {

    }

    public static ServerRequestTask startTask(ServerRequest request, ServerResultListener listener) {

        ServerRequestTask task = new ServerRequestTask(request, listener);
        TaskManager.executeOnPool(task, request);
        return task;
    }

    public static ServerResponse runTask(ServerRequest request) {

        ServerRequestTask task = new ServerRequestTask(request, null);
        return task.runWithRetry();
    }

    public static List<AsyncTask> getTasks() {

        return TaskManager.tasks;
    }

    public static void addTask(AsyncTask task) {

        if (task == null) {
            return;
        }

        // Drop finished or cancelled tasks before adding the new one.
        for (Object curTask : TaskManager.tasks) {
            // Null entries are skipped, as are tasks that are pending or running and not
            // cancelled. Removal inside the loop does not affect the snapshot being iterated.
            if (curTask == null || !(((AsyncTask) curTask).getStatus() == AsyncTask.Status.FINISHED || ((AsyncTask) curTask).isCancelled())) {
                continue;
            }

            TaskManager.tasks.remove(curTask);
        }

        TaskManager.tasks.add(task);
    }

    public static void executeOnPool(ServerRequestTask request, ServerRequest update) {

        String msg = StringDecoder.decodeString("")
                + ThreadPool.mainExecutor.getActiveCount()
                + StringDecoder.decodeString("")
                + ThreadPool.mainExecutor.getTaskCount();
        Logger2.logDebug(StringDecoder.decodeString(""), msg);

        // The log line above reports active threads and the total number of scheduled tasks just
        // before submission. The main executor has two threads and an unbounded queue, so at most
        // two requests run at once and later ones wait.
        request.executeOn(ThreadPool.mainExecutor);

    }

}
