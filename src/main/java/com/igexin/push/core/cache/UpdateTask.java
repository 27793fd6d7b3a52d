/*
 * Database task that rewrites the row matching the id given at construction, using column values
 * captured when the task was built; TaskStore.updateTaskTime creates and submits it.
 */
package com.igexin.push.core.cache;

import android.content.ContentValues;

import app.text.StringDecoder;
import com.igexin.logging.LogFacade;
import com.igexin.push.core.LogTags;
import com.igexin.push.db.BaseDbTask;

public final class UpdateTask extends BaseDbTask {
    public final long id;
    public final TaskStore taskStore;

    public UpdateTask(TaskStore store, ContentValues values, long id) {
        super(values);
        this.taskStore = store;
        this.id = id;
    }

    @Override
    public void executeTask() throws Exception {
        database.update(
                StringDecoder.decodeString(""),
                values,
                StringDecoder.decodeString(""),
                new String[]{String.valueOf(id)}
        );
        LogFacade.debug(LogTags.DEBUG);
    }
}
