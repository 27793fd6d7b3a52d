/* Stand-in for the Getui push SDK's internal class (com.igexin.push.engine.PushEngine), which no registry serves. */
package com.igexin.push.engine;

public class PushEngine {

    private static final PushEngine INSTANCE = new PushEngine();


    public static PushEngine getInstance() {

        return INSTANCE;

    }

    public static void scheduleNext() {
    }
}
