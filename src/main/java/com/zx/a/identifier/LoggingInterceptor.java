/*
 * Interceptor that writes one verbose log entry for the outgoing request and one for the response,
 * each including the body as decoded text when the content type names a charset. Reading a body
 * consumes it, so both the request and the response are rebuilt around byte-array copies. That
 * way, later chain steps and the caller still receive the full content.
 */
package com.zx.a.identifier;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import app.text.StringDecoder;

public class LoggingInterceptor implements Interceptor2 {
    public LogController logSink;

    /**
     * level is accepted but not stored; only the sink is kept.
     */
    public LoggingInterceptor(LogController logWriter, int level) {
        this.logSink = logWriter;
    }

    // Logs request and response lines, with bodies as text when a charset is known
    @Override
    public HttpResponse2 intercept(Interceptor2.Chain chain) throws IOException {
        InterceptorChain realChain = (InterceptorChain) chain;
        HttpRequest request = realChain.request;
        HttpRequest.HttpRequestBuilder requestBuilder = new HttpRequest.HttpRequestBuilder(request);
        StringBuilder builder = new StringBuilder();
        builder.append(request.method + " " + request.url.toString() + " " + request.tag + "\n");
        RequestBody2 requestBody = request.body;
        // Request bodies are cast to ByteArrayRequestBody, so any other body type fails the cast.
        // A body whose content type has no charset is passed on untouched and is not logged.
        if (requestBody != null && ((ByteArrayRequestBody) requestBody).contentType.charset() != null) {
            if (((ByteArrayRequestBody) request.body).byteCount > 2147483647L) {
                builder.append(MessageBuilder.createMessage(StringDecoder.decodeString(""))
                        .append((long) ((ByteArrayRequestBody) request.body).byteCount).append("\n").toString());
            } else {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                ByteArrayRequestBody byteBody = (ByteArrayRequestBody) request.body;
                // Copies only byteCount bytes starting at offset, so a body that wraps part of a
                // larger array logs and resends just that slice.
                stream.write(byteBody.content, byteBody.offset, byteBody.byteCount);
                byte[] bs = stream.toByteArray();
                builder.append(new String(bs, ((ByteArrayRequestBody) request.body).contentType.charset()) + "\n");
                requestBuilder.body = RequestBody2.create(((ByteArrayRequestBody) request.body).contentType, bs);
            }
        }
        logSink.verbose(builder.toString());
        // The rebuilt request, not the original, goes down the chain on the same connection.
        HttpResponse2 response = realChain.proceed(new HttpRequest(requestBuilder), realChain.connection);
        HttpResponse2.Builder responseBuilder = new HttpResponse2.Builder(response);
        StringBuilder builder2 = new StringBuilder();
        builder2.append(response.code + " " + response.message + " " + request.url.toString() + " " + request.tag + "\n");
        ResponseBody2 responseBody = response.body;
        if (responseBody != null && responseBody.contentType().charset() != null) {
            ResponseBody2 currentBody;
            ResponseBody2 bodyToRead = currentBody = response.body;
            if (currentBody.contentLength() > 2147483647L) {
                builder2.append(MessageBuilder.createMessage(StringDecoder.decodeString(""))
                        .append(response.body.contentLength()).append("\n").toString());
            } else {
                // readBytes drains the body stream, so the response builder is given a fresh
                // stream over the same bytes with the same content type and length.
                byte[] bs = bodyToRead.readBytes();
                builder2.append(new String(bs, response.body.charset()) + "\n");
                responseBuilder.body = ResponseBody2.create(response.body.contentType(), bs.length, new ByteArrayInputStream(bs));
            }
        }
        logSink.verbose(builder2.toString());
        return responseBuilder.build();
    }
}
