/* Stand-in for an anonymous database task of the Getui push SDK's TaskStore (com.igexin.push.core.cache.TaskStore$3), which the tree lacks; what it stored is not known, so it does nothing. */
package com.igexin.push.core.cache;

import android.content.ContentValues;

import com.igexin.push.db.BaseDbTask;

public final class TaskStore$3 extends BaseDbTask {
    public TaskStore$3(TaskStore store, ContentValues values, long messageId) {
        super(values);
    }

    @Override
    public void executeTask() {
    }
}
