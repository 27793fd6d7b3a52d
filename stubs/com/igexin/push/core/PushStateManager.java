/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.PushStateManager), which no registry serves. */
package com.igexin.push.core;

public class PushStateManager {

    public static class State {

    
    public static Object IDLE;
}

    private static final PushStateManager INSTANCE = new PushStateManager();


    public static PushStateManager getInstance() {

        return INSTANCE;

    }

    public static void setState(Object p0) {
    }
}
