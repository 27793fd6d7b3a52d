/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.ClientStateHelper), which no registry serves. */
package com.igexin.push.core;

public class ClientStateHelper {

    public static class Holder {

    
    private static final ClientStateHelper INSTANCE = new ClientStateHelper();


    
    public static ClientStateHelper getInstance() {

    
        return INSTANCE;

    
    }
}

    public com.igexin.push.task.PushTaskManager taskManager;

    public static void setFlag(boolean p0) {
    }

    public static void refreshState() {
    }
}
