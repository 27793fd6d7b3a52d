/*
 * Shared executor with no core threads. Queued tasks (up to 2048) run on one thread, which grows
 * to three only once the queue is full; further tasks are silently dropped.
 */
package app.service2;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BackgroundExecutor {
	public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 3, 60, TimeUnit.SECONDS, new LinkedBlockingQueue(2048), new ThreadPoolExecutor.DiscardPolicy());

}
