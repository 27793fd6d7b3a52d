/*
 * Tracks HTTP calls in three deques and starts queued asynchronous calls on a thread pool that is
 * created only when first needed. promoteCalls moves ready calls into runningAsyncCalls and gives
 * each one to the executor while fewer than 64 are running. finished removes a completed call from
 * its deque under the dispatcher's lock and, when asked, promotes more calls.
 */
package com.zx.a.identifier;

import app.text.StringDecoder;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class Dispatcher {


    public final Deque<RealCall.AsyncCall> readyAsyncCalls = new ArrayDeque();
    public final Deque<RealCall.AsyncCall> runningAsyncCalls = new ArrayDeque();
    public final Deque<RealCall> runningSyncCalls = new ArrayDeque();
    public ExecutorService executorService;

    public final void promoteCalls() {
        // The limit of 64 is checked before the loop and again after each call starts. A pass
        // therefore stops once runningAsyncCalls reaches 64.
        if (this.runningAsyncCalls.size() < 64 && !this.readyAsyncCalls.isEmpty()) {
            Iterator readyIterator = this.readyAsyncCalls.iterator();
            while (readyIterator.hasNext()) {
                RealCall.AsyncCall call = (RealCall.AsyncCall) readyIterator.next();
                Iterator runningIterator = this.runningAsyncCalls.iterator();
                if (runningIterator.hasNext()) {
                    runningIterator.next().getClass();
                    throw null;
                }
                readyIterator.remove();
                this.runningAsyncCalls.add(call);
                ExecutorService executor;
                synchronized (this) {
                    if (this.executorService == null) {
                        // The pool has one core thread and no upper bound, and idle threads are
                        // kept for 60 seconds. With a SynchronousQueue each task is handed
                        // straight to a thread. The pool is created once under the lock and reused
                        // afterwards.
                        this.executorService = new ThreadPoolExecutor(1, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue(), new NamedThreadFactory(this));
                    }
                    executor = this.executorService;
                }
                executor.execute(call);
                if (this.runningAsyncCalls.size() >= 64) {
                    return;
                }
            }
        }
    }

    /**
     * A call that is not in the given deque raises an AssertionError. Each call must therefore be
     * finished once, in the same deque it was added to.
     */
    public final <T> void finished(Deque<T> deque, T call, boolean promote) {
        synchronized (this) {
            if (deque.remove(call)) {
                if (promote) {
                    promoteCalls();
                }
            } else {
                throw new AssertionError(StringDecoder.decodeString(""));
            }
        }
    }

}
