/*
 * Stand-in for the Getui push SDK's client state holder (com.igexin.push.core.ClientStateHelper), which no registry
 * serves: the task manager that sends requests and the client's online flag.
 */
package com.igexin.push.core;

import com.igexin.push.task.PushTaskManager;

public class ClientStateHelper {
    private static volatile boolean online;
    public PushTaskManager taskManager;

    public static void setFlag(boolean flag) {
        online = flag;
    }


    public static void refreshState() {
    }

    public static final class Holder {
        private static final ClientStateHelper INSTANCE = new ClientStateHelper();

        public static ClientStateHelper getInstance() {
            return INSTANCE;
        }
    }
}
