/*
 * Opens the writable database from the client state's open helper, sets its version to 6, then
 * runs every registered DatabaseHook in two passes: first onCreate for all of them, then either
 * onUpgrade or onLoad for each, chosen by the upgrade flag. Hooks must be added with addTable
 * before execute runs, because the list is only read there. After the hooks finish, the task logs,
 * registers a DbPostInitTask with the request manager and then clears that manager's queue.
 */
package com.igexin.push.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.logging.LogFacade;
import com.igexin.net.RequestManager2;
import com.igexin.task.scheduler.Task;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushClientState;
import com.igexin.push.core.cache.DatabaseHook;

import java.util.LinkedList;
import java.util.List;

public class DbInitTask extends Task {

    public static final String CLASS_NAME = "com.igexin.push.a.a";
    /**
     * Same value as the literal returned by getTaskId.
     */
    public static final int TASK_ID = -2147483639;
    public static final int TASK_TAG = -980948;
    public static int sequence;

    public Cursor cursor;
    public SQLiteDatabase db;
    public boolean upgrade;

    /**
     * Hooks run in insertion order in both passes of execute.
     */
    public List<DatabaseHook> pendingTables;

    public DbInitTask() {
        super(1);
        this.pendingTables = new LinkedList<>();
    }

    private void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }

    public final void addTable(DatabaseHook hook) {
        this.pendingTables.add(hook);
    }

    @Override
    public final void execute() throws Exception {
        super.execute();
        this.db = PushClientState.ClientStateHelper.getInstance().dbOpenHelper.getWritableDatabase();
        // The version is set before any hook runs, so every hook sees version 6.
        this.db.setVersion(6);
        for (DatabaseHook hook : this.pendingTables) {
            hook.onCreate(this.db);
        }
        // This pass starts only after every onCreate has run, so any hook's onUpgrade or onLoad
        // can rely on tables that other hooks create.
        for (DatabaseHook hook : this.pendingTables) {
            if (this.upgrade) {
                hook.onUpgrade(this.db);
            } else {
                hook.onLoad(this.db);
            }
        }
        LogFacade.debug(LogTags.DB_INIT);
        // The follow-up task is registered before the queue is cleared.
        RequestManager2.cancelWakeupAlarm().registerTask(new DbPostInitTask());
        RequestManager2.cancelWakeupAlarm().clearQueue();
    }

    @Override
    public final int getTaskId() {
        return -2147483639;
    }

    @Override
    public final void onComplete() {
        super.onComplete();
        // Sets both completion flags.
        this.done = true;
        this.finished = true;
    }

    @Override
    public final void dispose() {
        super.dispose();
        if (this.cursor != null) {
            try {
                // A failure to close is swallowed so that dispose still returns normally.
                this.cursor.close();
            } catch (Exception unused) {
            }
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onEnd() {
    }
}
