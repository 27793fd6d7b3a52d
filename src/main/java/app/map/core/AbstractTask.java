/*
 * Wraps a unit of work as a Runnable that detaches itself from its owning executor when it
 * finishes. run checks the thread's interrupt flag before and after runTask, and only when neither
 * check sees an interrupt and an owner is set does it ask DownloadExecutor to remove the task with
 * false. cancelTask removes it with true. Both paths log any Throwable instead of rethrowing it.
 */
package app.map.core;

import app.text.StringDecoder;
import app.util.LogMessages;

public abstract class AbstractTask implements Runnable {
	public TaskOwner owner;

	/**
	 * 执行任务
	 */
	public abstract void runTask();

	/**
	 * 取消任务
	 */
	public final void cancelTask() {
		try {
			if (owner != null) {
				// The owner must be a DownloadExecutor.Worker. Any other TaskOwner fails this
				// cast, and the catch below logs the failure.
				DownloadExecutor.removeTask(((DownloadExecutor.Worker) owner).downloadExecutor, this, true);
			}
		} catch (Throwable th) {
			LogMessages.error("", th, StringDecoder.decodeString(""));
		}
	}

	// -------------------- run --------------------

	/**
	 * 执行线程
	 */
	@Override
	public final void run() {
		try {
			// Thread.interrupted also clears the flag. An interrupted task returns here and is
			// never removed from its executor.
			if (Thread.interrupted()) {
				return;
			}
			runTask();
			if (Thread.interrupted()) {
				return;
			}
			if (owner != null) {
				DownloadExecutor.removeTask(((DownloadExecutor.Worker) owner).downloadExecutor, this, false);
			}
		} catch (Throwable th) {
			LogMessages.error("", th, StringDecoder.decodeString(""));
		}
	}

	// -------------------- internal --------------------

	/**
	 * 接口,DownloadExecutor.Worker
	 */
	public interface TaskOwner {

	}
}
