/* Stand-in for VENDOR (com.vivo.push.RemoteServiceClient), which no registry serves. */
package com.vivo.push;

public class RemoteServiceClient {

    public static RemoteServiceClient getInstance(Object p0, Object p1) {
        return null;
    }

    public boolean isAvailable() {
        return false;
    }

    public Object send(boolean p0) {
        return null;
    }
}
