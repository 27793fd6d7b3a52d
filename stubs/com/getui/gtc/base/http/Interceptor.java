/* Stand-in for the Getui GTC base's HTTP client (com.getui.gtc.base.http), which no registry serves: one step of a call. */
package com.getui.gtc.base.http;

import java.io.IOException;

public interface Interceptor {
    Response intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        Response proceed(Request request) throws IOException;
    }
}
