/*
 * Base class for background work with an optional main-thread deadline. run posts a
 * TimeoutRunnable after timeoutMillis when that value is positive, then calls execute on the
 * current thread. Subclasses use the finished flag and cancelTimeout so that either the work or
 * the timeout delivers the result. The default onTimeout does nothing.
 */
package cn.com.chinatelecom.account.api.network;

import android.os.Handler;
import android.os.Looper;

/**
 * 超时任务基类
 */
public abstract class TimeoutTask implements Runnable {
	public long timeoutMillis;
	public boolean finished = false;
	public TimeoutRunnable timeoutRunnable;
	/**
	 * This handler is separate from NetworkSwitcher's, but both run on the main looper.
	 */
	public static Handler mainHandler = new Handler(Looper.getMainLooper());

	public TimeoutTask() {
	}

	public TimeoutTask(long timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	public abstract void execute();

	public final void markFinished(boolean finished) {
		this.finished = true;
	}

	public void onTimeout() {}

	public final boolean isFinished() {
		return this.finished;
	}

	public final void cancelTimeout() {
		try {
			if (this.timeoutRunnable != null) {
				// Removing the runnable only prevents a future run. A timeout that already ran is
				// not undone, which is why subclasses also check finished.
				mainHandler.removeCallbacks(this.timeoutRunnable);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		// Zero or a negative value means no deadline. The no-argument constructor leaves this at
		// 0, as in HostPingTask.
		if (this.timeoutMillis > 0L) {
			// The runnable is kept in a field so cancelTimeout can remove it later.
			this.timeoutRunnable = new TimeoutRunnable(this);
			mainHandler.postDelayed(this.timeoutRunnable, this.timeoutMillis);
		}
		this.execute();
	}
}
