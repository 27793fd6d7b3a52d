/* Stand-in for the vivo push SDK's internal class (com.vivo.push.cache.ClientConfigManagerImpl), which no registry serves. */
package com.vivo.push.cache;

public class ClientConfigManagerImpl {

    private static final ClientConfigManagerImpl INSTANCE = new ClientConfigManagerImpl();

    public static ClientConfigManagerImpl getInstance(android.content.Context context) {
        return INSTANCE;
    }

    public boolean isEnablePush() {
        return false;
    }

    public boolean isDebug() {
        return false;
    }

    public boolean isDebug(int status) {
        return false;
    }

    public void clearPush() {
    }
}
