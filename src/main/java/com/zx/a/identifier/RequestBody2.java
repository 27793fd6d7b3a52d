/*
 * Factory for request bodies from bytes or text. Text is encoded with the media type's charset, or
 * with a decoded default charset when it declares none; in that case the media type is reparsed
 * with a suffix appended.
 */
package com.zx.a.identifier;

import app.text.StringDecoder;

import java.nio.charset.Charset;

public abstract class RequestBody2 {
    public static RequestBody2 create(final MediaType2 mediaType,final byte[] bytes) {
        int byteCount = bytes.length;
        long a = bytes.length;
        long offset = 0;
        long count = byteCount;
        // bounds check of offset and count against the array length
        if ((offset | count) < 0L || offset > a || a - offset < count) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return new ByteArrayRequestBody(mediaType,byteCount,bytes,0);
    }

    public static RequestBody2 create(MediaType2 mediaType,String content) {
        Charset charset = Charset.forName(StringDecoder.decodeString(""));
        if (mediaType != null) {
            charset = mediaType.charset();
            if (charset == null) {
                charset = Charset.forName(StringDecoder.decodeString(""));
                mediaType = MediaType2.parse(mediaType+StringDecoder.decodeString(""));
            }
        }
        return create(mediaType,content.getBytes(charset));
    }
}
