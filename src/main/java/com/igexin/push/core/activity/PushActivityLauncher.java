/*
 * Holds push tasks in a map keyed by task ID and can start PushActivity with a task's ID in the
 * intent, so the activity side can fetch that task with getTask and drop it with removeTask. The
 * single shared instance is created on the first getInstance call.
 */
package com.igexin.push.core.activity;

import android.content.Intent;

import com.igexin.push.core.PushConfig;
import com.igexin.sdk.PushActivity;

import app.text.StringDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps push tasks by their ID and opens {@link PushActivity} for them.
 */
public final class PushActivityLauncher {
	/**
	 * Set by getInstance on first use and returned to every later caller.
	 */
	public static PushActivityLauncher instance;

	/**
	 * Map from task ID to PushTask.
	 */
	public Map<Long, PushTask> tasks = new HashMap<Long, PushTask>();

	/**
	 * Get default activity manager instance
	 *
	 * @return activity manager
	 */
	public static PushActivityLauncher getInstance() {
		if (instance == null) {
			instance = new PushActivityLauncher();
		}

		return instance;
	}

	private void launchActivity(PushTask task) {
		if (task != null) {
			// Stored before the activity starts so the ID carried in the intent already resolves
			// through getTask.
			tasks.put(task.getId(), task);

			Intent intent = new Intent(PushConfig.context, PushActivity.class);
			intent.putExtra(StringDecoder.decodeString(""), task.getId());
			// Starting an activity from a context that is not an Activity requires this flag.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			PushConfig.context.startActivity(intent);
		}
	}

	private void dismiss(PushTask task) {
		if (task != null) {
			removeTask(task);
		}
	}

	private void register(PushTask task) {
		if (task != null) {
			// A task whose ID is already present replaces the earlier entry.
			tasks.put(task.getId(), task);
		}
	}

	/**
	 * Returns null when no task is stored under id.
	 */
	public final PushTask getTask(Long id) {
		return tasks.get(id);
	}

	public final void removeTask(PushTask task) {
		if (task != null) {
			tasks.remove(task.getId());
		}
	}
}
