/*
 * Checks arguments for null and fills a requested range of a byte array from an InputStream,
 * throwing when the range is invalid or the stream ends first.
 */
package com.bytedance.pangle.res.archive;

import app.text.StringDecoder;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class StreamHelper {
    public static <T> T requireNonNull(T obj) {
        // Throwing null raises a NullPointerException.
        if (obj == null)
            throw null;
        return obj;
    }

    public static void readFully(InputStream in, byte[] b, int off, int len)
            throws IOException {
        requireNonNull(in);
        requireNonNull(b);

        if (len < 0)
            throw new IndexOutOfBoundsException(String.format(StringDecoder.decodeString(""), len));

        int n = 0;
        int end = off + len;
        int capacity = b.length;

        // The end < off test catches an off plus len that overflows int.
        if (off < 0 || end < off || end > capacity) {
            throw new IndexOutOfBoundsException("" + off + end + capacity);
        }

        // read may return fewer bytes than asked, so this repeats; e.g. len 10 can be filled by
        // reads of 4 then 6.
        while (n < len) {
            int count = in.read(b, off + n, len - n);
            if (count == -1)
                break;
            n += count;
        }

        // Stopping early at end of stream leaves n short of len, which is reported as an
        // EOFException.
        if (n != len) {
            throw new EOFException(new StringBuilder(StringDecoder.decodeString(""))
                    .append(n)
                    .append(StringDecoder.decodeString(""))
                    .append(len)
                    .append(StringDecoder.decodeString(""))
                    .toString());
        }
    }
}
