/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: the sync that the server's command asks for: the remote config is fetched again. */
package com.zx.a.identifier;

public class SyncTask implements Runnable {
    @Override
    public void run() {
        try {
            ConfigLoader.fetchConfig();
        } catch (Throwable e) {
            Logger2.logException(e);
        }
    }
}
