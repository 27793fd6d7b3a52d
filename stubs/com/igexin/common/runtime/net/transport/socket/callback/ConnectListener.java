/* Stand-in for the Getui push SDK's socket callbacks (com.igexin.common.runtime.net.transport.socket.callback), which no registry serves. */
package com.igexin.common.runtime.net.transport.socket.callback;

public interface ConnectListener {
    void onComplete();

    void onError(Exception e);

    void onConnected(java.net.Socket socket);

    void onDisconnect();

    void onConnected();

    void attachSocket(java.net.Socket socket);

    void resetScheduled();
}
