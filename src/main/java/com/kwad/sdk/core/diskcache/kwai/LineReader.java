/*
 * Reads lines of bytes from an InputStream through an internal buffer and decodes each one in the
 * given charset, which must equal CrashCharsets.SUPPORTED_CHARSET. readLine scans the buffered
 * bytes for '\n'. When a line runs past the buffer end, it copies chunks into a growing
 * ByteArrayOutputStream and refills through fillBuffer until a '\n' arrives. readLine and close
 * both lock on the stream, so close cannot null the buffer while a read is in progress.
 */
package com.kwad.sdk.core.diskcache.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.crash.utils.CloseUtils;
import com.kwad.sdk.crash.utils.CrashCharsets;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public final class LineReader implements Closeable {
    public final InputStream stream;
    public final Charset charset;
    /**
     * Set to null by close, and readLine treats null as closed. Unread bytes lie in [position,
     * limit).
     */
    public byte[] buffer;
    public int position;
    public int limit;


    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            // throw null raises a NullPointerException.
            throw null;
        }
        if (!charset.equals(CrashCharsets.SUPPORTED_CHARSET)) {
            throw new IllegalArgumentException(StringDecoder.decodeString(""));
        }
        this.stream = in;
        this.charset = charset;
        this.buffer = new byte[8192];
    }

    @Override
    public final void close() {
        synchronized (stream) {
            if (buffer != null) {
                buffer = null;
                CloseUtils.closeQuietly(stream);
            }
        }
    }


    /**
     * Returns the next line without its '\n' or a '\r' directly before it. Example: the bytes
     * "ab\r\ncd\n" give "ab" and then "cd". At end of stream fillBuffer throws EOFException, so
     * bytes after the last '\n' are never returned.
     */
    public final String readLine() throws IOException {

        synchronized (stream) {

            if (buffer == null) {
                throw new IOException(StringDecoder.decodeString(""));
            }


            // Refills only after every buffered byte has been consumed.
            if (position >= limit) {
                fillBuffer();
            }

            for (int i = position; i != limit; ++i) {
                if (buffer[i] == '\n') {
                    // A '\r' is dropped only when it lies inside the current line, never at or
                    // before position.
                    int end = (i != position && buffer[i - 1] == '\r') ? i - 1 : i;
                    String res = new String(buffer, position, end - position, charset.name());
                    position = i + 1;
                    return res;
                }
            }

            // Sized for the leftover bytes plus some slack. Its toString strips one trailing '\r',
            // which also covers a "\r\n" pair split across two refills.
            ByteArrayOutputStream out = new ByteArrayOutputStream(limit - position + 80) {
                @Override
                public final String toString() {
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, getCharset(LineReader.this).name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };

            //noinspection InfiniteLoopStatement
            while (true) {
                out.write(buffer, position, limit - position);

                limit = -1;
                fillBuffer();

                // Try again to find the line terminator...
                for (int i = position; i != limit; ++i) {
                    if (buffer[i] == '\n') {
                        if (i != position) {
                            out.write(buffer, position, i - position);
                        }
                        position = i + 1;
                        return out.toString();
                    }
                }
            }
        }

    }

    public static Charset getCharset(LineReader reader) {
        return reader.charset;
    }

    /**
     * Reads at most buffer.length bytes and restarts the window at 0. A result of -1 (end of
     * stream) becomes EOFException without updating position or limit.
     */
    private void fillBuffer() throws IOException {
        //先读到buffer中
        int len = stream.read(buffer, 0, buffer.length);
        if (len == -1) {
            throw new EOFException();
        }
        this.position = 0;
        this.limit = len;
    }
}
