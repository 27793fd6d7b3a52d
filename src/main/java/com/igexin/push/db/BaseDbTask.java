/*
 * Base class for scheduled database jobs: each constructor stores one or two inputs (context,
 * values, values array, keys, data or callback) and a subclass does its work in executeTask. The
 * final execute gets the writable database from the shared client state helper, keeps it in
 * database, runs executeTask, and then, only if a callback was set, hands it to the object
 * returned by RequestManager2.cancelWakeupAlarm through dispatchObject and clears that queue.
 * dispose closes any cursor the subclass left in cursor, while cancel and timeout do nothing.
 */
package com.igexin.push.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.logging.LogFacade;
import com.igexin.net.RequestManager2;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushClientState;
import com.igexin.task.scheduler.Task;

public abstract class BaseDbTask extends Task {
   /**
    * Must stay equal to the literal returned by getTaskType, which repeats this value.
    */
   public static final int TYPE_ID = -2147483640;
   public final String className = this.getClass().getName();
   public Context context;
   public ContentValues values;
   public ContentValues[] valuesArray;
   public String[] keys;
   public Object data;
   public ByteCipher callback;
   public SQLiteDatabase database;
   public Cursor cursor;
   
   public BaseDbTask() {
      super(1);
   }
   
   public BaseDbTask(ContentValues values) {
      super(1);
      this.values = values;
   }
   
   public BaseDbTask(Context context) {
      super(1);
      this.context = context;
   }
   
   public BaseDbTask(Context context, ContentValues values) {
      super(1);
      this.context = context;
      this.values = values;
   }
   
   public BaseDbTask(Context context, ByteCipher callback) {
      super(1);
      this.context = context;
      this.callback = callback;
   }
   
   public BaseDbTask(Context context, Object data) {
      super(1);
      this.context = context;
      this.data = data;
   }
   
   public BaseDbTask(Context context, ContentValues[] valuesArray) {
      super(1);
      this.context = context;
      this.valuesArray = valuesArray;
   }
   
   public BaseDbTask(Context context, String[] keys) {
      super(1);
      this.context = context;
      this.keys = keys;
   }
   
   private void setCallback(ByteCipher callback) {
      this.callback = callback;
   }
   
   public abstract void executeTask() throws Exception;
   
   @Override
   public final void execute() throws Exception {
      super.execute();
      // Assigned before executeTask, so subclasses can use database inside executeTask, but it is
      // null until execute runs.
      this.database = PushClientState.ClientStateHelper.getInstance().databaseHelper.getWritableDatabase();
      this.executeTask();
      LogFacade.debug(LogTags.TAG);
      // A task built without a callback skips the dispatch and queue clearing entirely.
      if(this.callback != null) {
         RequestManager2.cancelWakeupAlarm().dispatchObject(this.callback);
         RequestManager2.cancelWakeupAlarm().clearQueue();
      }
      
   }
   
   @Override
   public final int getTaskType() {
      return -2147483640;
   }
   
   @Override
   public final void finish() {
      // A finished task is also flagged as removed.
      this.finished = true;
      this.removed = true;
   }
   
   @Override
   public final void dispose() {
      super.dispose();
      // Only an open cursor is closed; a failure while closing is logged and swallowed, so dispose
      // does not throw for it.
      if(this.cursor != null && !this.cursor.isClosed()) {
         try {
            this.cursor.close();
         } catch (Exception e) {
            LogFacade.debug(LogTags.TAG);
         }
      }
      
   }
   
   @Override
   public final void onCancel() {
   }
   
   @Override
   public final void onTimeout() {
   }
}
