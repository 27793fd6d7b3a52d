/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: one step of its HTTP call (RealCall runs them in order). */
package com.zx.a.identifier;

import java.io.IOException;

public interface Interceptor2 {
    HttpResponse2 intercept(Chain chain) throws IOException;

    interface Chain {
    }
}
