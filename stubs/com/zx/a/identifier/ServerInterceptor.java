/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: the last step of a call: writes the body and reads the answer. */
package com.zx.a.identifier;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class ServerInterceptor implements Interceptor2 {
    @Override
    public HttpResponse2 intercept(Chain chain) throws IOException {
        InterceptorChain realChain = (InterceptorChain) chain;
        HttpURLConnection connection = realChain.connection;
        if (realChain.request.body != null) {
            ByteArrayRequestBody body = (ByteArrayRequestBody) realChain.request.body;
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.content, body.offset, body.byteCount);
            }
        }
        int code = connection.getResponseCode();
        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        String contentType = connection.getContentType();
        ResponseBody2 body = ResponseBody2.create(contentType == null ? null : MediaType2.parseOrNull(contentType),
                connection.getContentLengthLong(), in == null ? new ByteArrayInputStream(new byte[0]) : in);
        return new HttpResponse2(code, connection.getResponseMessage(), connection.getHeaderFields(), body);
    }
}
