/* Stand-in for the Getui push SDK's internal class (com.igexin.common.runtime.net.transport.socket.callback.ReadListener), which no registry serves. */
package com.igexin.common.runtime.net.transport.socket.callback;

public interface ReadListener {

    void onError(Exception p0);

    void onComplete();

    void onDisconnect();
}
