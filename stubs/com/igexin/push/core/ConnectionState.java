/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.ConnectionState), which no registry serves. */
package com.igexin.push.core;

public class ConnectionState {

    public static class Transition {

    
    public static Object CHECK;

    public static Object SHUTDOWN;
}

    public static ConnectionState getInstance() {
        return null;
    }

    public void transition(Object p0) {
    }
}
