/*
 * Links a URL to the interceptor handling it and to an optional in-memory buffer and sink, with
 * ensureBuffer guarding code that needs the buffer.
 */
package com.efs.sdk.net.stats.interceptor;

import app.text.StringDecoder;

import java.io.ByteArrayOutputStream;

public final class CachedBody {

    public final NetInterceptor interceptor;
    public final String url;

    public ContentSink sink;
    public ByteArrayOutputStream buffer;

    public CachedBody(NetInterceptor interceptor, String url) {
        this.interceptor = interceptor;
        this.url = url;
    }

    public final boolean hasBuffer() {
        return buffer != null;
    }

    /**
     * Throws IllegalStateException while buffer is null; nothing here assigns it, so callers must
     * set it first.
     */
    public final void ensureBuffer() {
        if (!hasBuffer()) {
            throw new IllegalStateException(StringDecoder.decodeString(""));
        }
    }
}
