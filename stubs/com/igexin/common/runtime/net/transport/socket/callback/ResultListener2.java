/* Stand-in for the Getui push SDK's socket callbacks (com.igexin.common.runtime.net.transport.socket.callback), which no registry serves: told what the writer sent. */
package com.igexin.common.runtime.net.transport.socket.callback;

import com.igexin.c.a.b.a.socket.DispatchTask;

public interface ResultListener2 {
    void onComplete();

    void onResult(DispatchTask task);

    void onError(Exception e);
}
