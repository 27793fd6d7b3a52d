/* Stand-in for the Getui push SDK's internal class (com.igexin.common.runtime.net.transport.socket.callback.ResultListener2), which no registry serves. */
package com.igexin.common.runtime.net.transport.socket.callback;

import com.igexin.c.a.b.a.socket.DispatchTask;

public interface ResultListener2 {

    void onTask(com.igexin.c.a.b.a.socket.DispatchTask p0);

    void onError(Exception p0);

    void onDone();

    void onComplete();

    void onResult(DispatchTask taskRef);
}
