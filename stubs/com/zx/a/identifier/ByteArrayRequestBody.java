/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: a request body held as bytes. */
package com.zx.a.identifier;

public class ByteArrayRequestBody extends RequestBody2 {
    public final MediaType2 contentType;
    public final int byteCount;
    public final byte[] content;
    public final int offset;

    public ByteArrayRequestBody(MediaType2 contentType, int byteCount, byte[] content, int offset) {
        this.contentType = contentType;
        this.byteCount = byteCount;
        this.content = content;
        this.offset = offset;
    }
}
