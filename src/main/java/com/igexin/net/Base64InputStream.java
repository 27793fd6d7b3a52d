/*
 * Turns a character stream back into bytes, four characters at a time, each character worth 6 bits
 * taken from its index in a decoded alphabet string. read() pulls one group from the wrapped
 * stream into buffer, hands its bytes out one by one through position, and refills when the buffer
 * is used up; eof stops further reads. Line breaks are skipped, any other character outside the
 * alphabet or '=' throws IOException, and a group ending in '=' padding must be the last input.
 */
package com.igexin.net;

import app.text.StringDecoder;

import java.io.IOException;
import java.io.InputStream;

public final class Base64InputStream
        extends InputStream {
    public InputStream stream = null;
    /**
     * Decoded bytes of the current group, each 0..255; null before the first read and after end of
     * input.
     */
    public int[] buffer = null;
    /**
     * Index in buffer of the next byte to return.
     */
    public int position = 0;
    /**
     * Set once the wrapped stream is exhausted or a padded group has been read; later reads then
     * return -1 without touching the stream.
     */
    public boolean eof = false;

    public Base64InputStream(InputStream inputStream) {
        this.stream = null;
        this.position = 0;
        this.eof = false;
        this.stream = inputStream;
    }

    /**
     * Performs the same group decoding as the refill step in read(), returning early with an empty
     * buffer on a clean end of input.
     */
    private void fillBuffer()
            throws IOException {
        char[] data = new char[4];
        int dataLen = 0;
        do {
            int c = this.stream.read();
            if (c == -1) {
                if (dataLen != 0) {
                    throw new IOException(StringDecoder.decodeString(""));
                }
                this.buffer = new int[0];
                this.eof = true;
                return;
            }
            char cc = (char) c;
            if ((StringDecoder.decodeString("").indexOf( cc) != -1) ||
                    (cc == '=')) {
                data[(dataLen++)] = cc;
            } else if ((cc != '\r') &&
                    (cc != '\n')) {
                throw new IOException(StringDecoder.decodeString(""));
            }
        } while (dataLen < 4);
        boolean foundPadding = false;
        for (int i = 0; i < 4; i++) {
            if (data[i] == '=') {
                if (!foundPadding) {
                    foundPadding = true;
                }
            } else if (foundPadding) {
                throw new IOException(StringDecoder.decodeString(""));
            }
        }
        int binDataLen = 3;
        if (data[3] == '=') {
            binDataLen--;
            if (this.stream.read() != -1) {
                throw new IOException(StringDecoder.decodeString(""));
            }
            this.eof = true;
            if (data[2] == '=') {
                binDataLen--;
            }
        }
        int d = 0;
        for (int i = 0; i < 4; i++) {
            if (data[i] != '=') {
                d |= StringDecoder.decodeString("").indexOf( data[i]) << 6 * (3 - i);
            }
        }
        this.buffer = new int[binDataLen];
        for (int i = 0; i < binDataLen; i++) {
            this.buffer[i] = (d >>> 8 * (2 - i) & 0xFF);
        }
    }

    @Override
    public void close()
            throws IOException {
        this.stream.close();
    }

    @Override
    public int read()
            throws IOException {
        // A refill is needed when nothing has been read yet or every byte of the current group has
        // been returned.
        if ((this.buffer == null) || (this.position == this.buffer.length)) {
            if (this.eof) {
                return -1;
            }
            char[] data = new char[4];
            int dataLen = 0;
            do {
                int c = this.stream.read();
                if (c == -1) {
                    // End of input is clean only on a group boundary; ending after, for example,
                    // two characters of a group throws.
                    if (dataLen != 0) {
                        throw new IOException(StringDecoder.decodeString(""));
                    }
                    this.buffer = new int[0];
                    this.eof = true;
                    break;
                }
                char cc = (char) c;
                // Only alphabet characters and '=' fill the group; CR and LF are skipped so that
                // line-wrapped input decodes.
                if ((StringDecoder.decodeString("").indexOf( cc) != -1) ||
                        (cc == '=')) {
                    data[(dataLen++)] = cc;
                } else if ((cc != '\r') &&
                        (cc != '\n')) {
                    throw new IOException(StringDecoder.decodeString(""));
                }
            } while (dataLen < 4);
            if (!this.eof) {
                boolean foundPadding = false;
                // Once an '=' has been seen, any later non-'=' character in the same group throws.
                for (int i = 0; i < 4; i++) {
                    if (data[i] == '=') {
                        if (!foundPadding) {
                            foundPadding = true;
                        }
                    } else if (foundPadding) {
                        throw new IOException(StringDecoder.decodeString(""));
                    }
                }
                int binDataLen = 3;
                // One trailing '=' leaves 2 bytes and two leave 1 byte; the wrapped stream must
                // then be at its end, because padding closes the data.
                if (data[3] == '=') {
                    binDataLen--;
                    if (this.stream.read() != -1) {
                        throw new IOException(StringDecoder.decodeString(""));
                    }
                    this.eof = true;
                    if (data[2] == '=') {
                        binDataLen--;
                    }
                }
                int d = 0;
                for (int i = 0; i < 4; i++) {
                    if (data[i] != '=') {
                        // Each character adds 6 bits: the first lands in bits 18-23 and the fourth
                        // in bits 0-5, giving a 24-bit value.
                        d |= StringDecoder.decodeString("").indexOf( data[i]) << 6 * (3 - i);
                    }
                }
                this.buffer = new int[binDataLen];
                for (int i = 0; i < binDataLen; i++) {
                    // Bytes come from the top down: i=0 shifts by 16, i=1 by 8, i=2 by 0, and each
                    // result is masked to 0..255.
                    this.buffer[i] = (d >>> 8 * (2 - i) & 0xFF);
                }
            }
            // An empty buffer means end of input, so buffer goes back to null and -1 is returned;
            // eof keeps later calls returning -1.
            if (this.buffer.length == 0) {
                this.buffer = null;
                return -1;
            }
            this.position = 0;
        }
        return this.buffer[(this.position++)];
    }
}
