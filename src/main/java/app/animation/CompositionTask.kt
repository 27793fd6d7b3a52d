/*
 * The load starts on a shared cached thread pool as soon as the task is built. The outcome is then
 * posted to the main thread, where deliver stores it and calls each listener of the matching kind
 * once.
 */
package app.animation

import android.os.Handler
import android.os.Looper

import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * Runs a load off the main thread and hands its result, or the error that ended it, to the listeners on the main thread.
 * A listener added after the load has ended gets the result at once.
 */
class CompositionTask<T>(load: Callable<T>) {

    val successListeners = LinkedHashSet<ByteCodec<T>>()
    val failureListeners = LinkedHashSet<ByteCodec<Throwable>>()

    private var result: T? = null
    private var error: Throwable? = null

    init {
        executor.execute {
            try {
                val value = load.call()
                mainHandler.post { deliver(value, null) }
            } catch (t: Throwable) {
                mainHandler.post { deliver(null, t) }
            }
        }
    }

    @Synchronized
    fun addListener(listener: ByteCodec<T>): CompositionTask<T> {
        // A listener added after delivery is called here, on the caller's thread, and then kept.
        // Since deliver runs once, the listener is not called again.
        result?.let { listener.onResult(it) }
        successListeners.add(listener)
        return this
    }

    @Synchronized
    fun addFailureListener(listener: ByteCodec<Throwable>): CompositionTask<T> {
        error?.let { listener.onResult(it) }
        failureListeners.add(listener)
        return this
    }

    /**
     * Shares the lock of the add methods, so each listener is called either by its add method or
     * here.
     */
    @Synchronized
    private fun deliver(value: T?, t: Throwable?) {
        result = value
        error = t
        if (value != null) {
            // Iterates a copy, so a listener that adds another listener does not disturb the loop.
            ArrayList(successListeners).forEach { it.onResult(value) }
        } else if (t != null) {
            ArrayList(failureListeners).forEach { it.onResult(t) }
        }
    }

    companion object {
        private val executor = Executors.newCachedThreadPool()
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}
