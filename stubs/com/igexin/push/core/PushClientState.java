/*
 * Stand-in for the Getui push SDK's client state (com.igexin.push.core.PushClientState), which no registry serves: the
 * push client's shared objects (handler, database helper, task manager) and its session id; the push service core
 * that would fill them is not in the tree.
 */
package com.igexin.push.core;

import android.os.Handler;
import android.os.Message;

import com.igexin.push.core.dispatch.PushTask;
import com.igexin.push.db.DatabaseHelper;
import com.igexin.push.task.PushTaskManager;

public class PushClientState {
    private static volatile String sessionId;

    public static String getSessionId() {
        return sessionId;
    }

    public static class ClientStateHelper {
        private static final ClientStateHelper INSTANCE = new ClientStateHelper();
        private static volatile boolean ready;

        public Handler handler;
        public DatabaseHelper databaseHelper;
        public DatabaseHelper dbOpenHelper;
        public DatabaseHelper database;
        public DatabaseHelper dbHelper;
        public PushTask alarmScheduler;
        public PushTaskManager sender;
        public String clientId;

        public static ClientStateHelper getInstance() {
            return INSTANCE;
        }

        public static void markReady() {
            ready = true;
        }

        public static void reset() {
            ready = false;
            sessionId = null;
        }

        public static void refresh() {
            sessionId = String.valueOf(System.currentTimeMillis());
        }

        public void sendMessage(Message message) {
            if (handler != null) {
                handler.sendMessage(message);
            }
        }
    }
}
