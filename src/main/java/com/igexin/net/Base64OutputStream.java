/*
 * Encodes written bytes into four-character groups. write packs up to three bytes into pending,
 * and flushBlock maps the 24 bits to four characters from a decoded alphabet string, using '=' for
 * positions the bytes did not fill. A CRLF goes before a group once lineCount reaches lineLength,
 * and close flushes any partial group before closing the wrapped stream.
 */
package com.igexin.net;

import app.text.StringDecoder;

import java.io.IOException;
import java.io.OutputStream;

public final class Base64OutputStream
        extends OutputStream {
    public OutputStream out = null;
    /**
     * Bytes of the current group packed into a 24-bit value, with the first byte highest.
     */
    public int pending = 0;
    public int count = 0;
    public int lineCount = 0;
    /**
     * Characters per line; zero or less turns line breaks off, and the one-argument constructor
     * uses 76.
     */
    public int lineLength = 0;

    public Base64OutputStream(OutputStream outputStream) {
        this(outputStream, 76);
    }

    public Base64OutputStream(OutputStream outputStream, int lineLength) {
        this.out = null;
        this.pending = 0;
        this.count = 0;
        this.lineCount = 0;
        this.lineLength = 0;
        this.out = outputStream;
        this.lineLength = lineLength;
    }

    public final void flushBlock()
            throws IOException {
        if (this.count > 0) {
            // The break is written before the next group, so output does not end with a CRLF;
            // since lineCount grows in steps of 4, breaks happen only when lineLength is a
            // multiple of 4.
            if ((this.lineLength > 0) && (this.lineCount == this.lineLength)) {
                this.out.write("\r\n".getBytes());
                this.lineCount = 0;
            }
            int bedata = this.pending;
            // Each shift pair isolates 6 bits of the 24-bit value: <<8>>>26 takes bits 18-23, <<14
            // takes bits 12-17, <<20 takes bits 6-11 and <<26 takes bits 0-5.
            char c0 = StringDecoder.decodeString("").charAt(bedata << 8 >>> 26);
            char c1 = StringDecoder.decodeString("").charAt(bedata << 14 >>> 26);
            char c2 = this.count < 2 ? '=' : StringDecoder.decodeString("").charAt(bedata << 20 >>> 26);
            char c3 = this.count < 3 ? '=' : StringDecoder.decodeString("").charAt(bedata << 26 >>> 26);
            this.out.write(c0);
            this.out.write(c1);
            this.out.write(c2);
            this.out.write(c3);
            this.lineCount += 4;
            this.count = 0;
            this.pending = 0;
        }
    }

    @Override
    public void close()
            throws IOException {
        flushBlock();
        this.out.close();
    }

    @Override
    public void write(int b)
            throws IOException {
        // The first byte goes to bits 16-23, the second to 8-15 and the third to 0-7; count
        // advances in the same expression, and a group of three is flushed at once.
        this.pending |= (b & 0xFF) << 16 - this.count++ * 8;
        if (this.count == 3) {
            flushBlock();
        }
    }
}
