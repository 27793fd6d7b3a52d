/* Stand-in for the Getui push SDK's socket callbacks (com.igexin.common.runtime.net.transport.socket.callback), which no registry serves: told how a connection attempt went. */
package com.igexin.common.runtime.net.transport.socket.callback;

import java.net.Socket;

public interface ConnectListener {
    void onComplete();

    void onError(Exception e);

    void onConnected(Socket socket);

    void onDisconnect();
}
