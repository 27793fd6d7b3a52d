/*
 * Lazily created singleton that starts a push service from an identifier supplied by an external
 * SDK. scheduleInit queues an InitTask 2000 ms later. That task reads a boolean flag from the
 * database and, when the flag is true, calls requestZxid, which initialises the SDK with
 * permission dialogs off and registers a ZxidCallback. On success the callback calls
 * startPushService, which hands a ServiceStarter to the default executor.
 */
package com.igexin.wake;

import android.content.Context;
import android.database.Cursor;

import com.igexin.push.db.DatabaseHelper;
import com.igexin.thread.ThreadPoolManager;
import com.igexin.thread.ThreadPoolManager$5;

import app.text.StringDecoder;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;


public class PushWakeManager {

    public DatabaseHelper dbHelper;

    public static volatile PushWakeManager instance;

    public static String configName = StringDecoder.decodeString("");

    /**
     * Double-checked locking: the volatile field lets threads that skip the lock see a fully built
     * instance.
     */
    public static PushWakeManager getInstance() {
        if (instance == null) {
            synchronized (PushWakeManager.class) {
                if (instance == null) {
                    instance = new PushWakeManager();
                    return instance;
                }
            }
        }

        return instance;
    }

    private void scheduleInit(final Context context) {
        // Only the application context reaches the delayed task, not the caller's context.
        final Context appContext = context.getApplicationContext();
        ThreadPoolManager threadPool = ThreadPoolManager.getInstance();
        String threadName = StringDecoder.decodeString("");
        // the scheduled executor is created on first use
        if (threadPool.scheduledExecutor == null) {
            // A core pool size of 0 lets the pool keep no idle threads, and the shared pool
            // manager keeps this executor for later calls.
            threadPool.scheduledExecutor = new ScheduledThreadPoolExecutor(0, new ThreadPoolManager$5(threadPool, threadName));
        }
        threadPool.scheduledExecutor.schedule(new InitTask(this, appContext), 2000L, TimeUnit.MILLISECONDS);
    }

    /**
     * Static form of startPushServiceAsync, called from ZxidCallback.
     */
    public static void startPushService(final PushWakeManager wakeManager, String zxid, Context context) {
        ThreadPoolManager.getInstance().defaultExecutor.execute(new ServiceStarter(wakeManager, context, zxid));
    }

    private void startPushServiceAsync(final String zxid, final Context ct) {
        ThreadPoolManager.getInstance().defaultExecutor.execute(new ServiceStarter(this, ct, zxid));
    }

    /**
     * Static bridge used by InitTask to reach the private flag query.
     */
    public static boolean isWakeEnabled(PushWakeManager wakeManager, Context context) {
        return wakeManager.queryWakeFlag(context);
    }

    public static void requestZxid(PushWakeManager wakeManager, Context context) {

        // A new SDK object is made on each call, and the callback receives this manager and
        // context.
        com.zx.sdk.api.ZXApi zxApi = com.zx.sdk.api.ZXManager.newSDK(StringDecoder.decodeString(""));
        zxApi.init(context);
        zxApi.allowPermissionDialog(false);
        zxApi.getZXID(new ZxidCallback(wakeManager, context));
    }

    // reads a boolean flag from the first column of the first row; false when there is none
    private boolean queryWakeFlag(Context context) {
        Cursor cursor = null;
        try {
            if (dbHelper == null) {
                // The helper is created once and reused by later queries.
                dbHelper = new DatabaseHelper(context);
            }
            cursor = dbHelper.queryRows(StringDecoder.decodeString(""),
                    new String[]{StringDecoder.decodeString("")}, StringDecoder.decodeString(""));
            if (null != cursor && cursor.moveToFirst()) {
                String result = cursor.getString(0);
                // parseBoolean gives true only for "true", ignoring case; null or any other text
                // gives false.
                return Boolean.parseBoolean(result);
            }
            return false;
        } finally {
            if (null != cursor) {
                // Runs on every path, including the early returns.
                cursor.close();
            }
        }
    }

    private void requestZxidDirect(Context context) {
        com.zx.sdk.api.ZXApi zxApi = com.zx.sdk.api.ZXManager.newSDK(StringDecoder.decodeString(""));
        zxApi.init(context);
        zxApi.allowPermissionDialog(false);
        zxApi.getZXID(new com.igexin.wake.ZxidCallback(this, context));
    }
}
