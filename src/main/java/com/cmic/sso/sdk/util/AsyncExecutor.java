/*
 * Runs SafeTask jobs on a shared pool of at most 30 threads and sends any failure to a handler
 * chosen when the task was built. run installs that handler on the worker thread before runTask
 * and clears it only after a normal return, so an exception that escapes runTask reaches the
 * handler as the worker dies. execute sends a refused submission to the same handler, on the
 * caller's thread.
 */
package com.cmic.sso.sdk.util;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.cmic.sso.sdk.AuthCallback;
import com.cmic.sso.sdk.auth.AuthManager;

import app.text.StringDecoder;

/**
 * 自定义异步任务执行器，带自定义线程池和安全任务处理
 */
public class AsyncExecutor {
    // 创建自定义线程池：使用SynchronousQueue（无缓冲队列，会立即创建新线程或拒绝任务）
    public static final ExecutorService executor = new ThreadPoolExecutor(
            0,                  // 核心线程数0（空闲线程超时后会被回收）
            30,                 // 最大线程数30
            60L,                // 线程空闲存活时间60秒
            TimeUnit.SECONDS,   // 时间单位
            new SynchronousQueue<>()  // 工作队列（无容量，线程数已满时任务被拒绝）
    );

    /**
     * 抽象安全任务类，继承Runnable接口
     * 用于创建带异常处理的可执行任务
     */
    public static abstract class SafeTask implements Runnable {
        // 定义该任务专属的异常处理器
        public final Thread.UncaughtExceptionHandler exceptionHandler;

        // 创建一个带上下文和回调处理的安全任务
        public SafeTask(final Context context, final AuthCallback callback) {
            // On the auth path, the throwable is added to the callback's report info before
            // AuthManager delivers the result, so the report already holds the cause when the
            // callback fires.
            this.exceptionHandler = new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    // 记录错误信息到回调中
                    callback.getReportInfo().exceptions.add(e);
                    // 通过认证管理类回调错误结果
                    AuthManager.getInstance(context).callBackResult(
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            callback, null);
                }
            };
        }

        /**
         * For work with no caller to notify: failures are only printed.
         */
        public SafeTask() {
            this.exceptionHandler = new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    e.printStackTrace();// 记录堆栈
                }
            };
        }

        /**
         * Static accessor that lets execute reach the handler of a task it could not start.
         */
        public static Thread.UncaughtExceptionHandler getExceptionHandler(
                SafeTask task
        )  {
            return  task.exceptionHandler;
        }

        // 抽象方法：实际任务逻辑需由子类实现
        public abstract void runTask();

        /**
         * 任务包装方法
         */
        @Override
        public void run() {
            // 设置当前线程的异常处理器
            Thread.currentThread().setUncaughtExceptionHandler(exceptionHandler);

            // 执行子类实现的任务逻辑
            runTask();

            // 任务正常结束后清除异常处理器
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
    }

    /**
     * 提交安全任务到线程池
     * @param task 需要执行的安全任务
     */
    public static void execute(SafeTask task) {
        // The queue is a SynchronousQueue and the pool has at most 30 threads, so a 31st
        // concurrent task makes executor.execute throw RejectedExecutionException. That exception
        // is caught here and passed to the task's handler, so an auth callback still gets a
        // result.
        try {
            // 将任务提交给线程池执行
            executor.execute(task);
        } catch (Exception e) {
            // 如果任务提交失败，通过任务的异常处理器处理错误
            SafeTask.getExceptionHandler(task).uncaughtException(
                    Thread.currentThread(), e);
        }
    }
}
