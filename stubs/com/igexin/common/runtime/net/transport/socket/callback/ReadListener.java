/* Stand-in for the Getui push SDK's socket callbacks (com.igexin.common.runtime.net.transport.socket.callback), which no registry serves: told how reading went. */
package com.igexin.common.runtime.net.transport.socket.callback;

public interface ReadListener {
    void onComplete();

    void onError(Exception e);

    void onDisconnect();
}
