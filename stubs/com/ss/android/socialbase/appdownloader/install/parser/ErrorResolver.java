/*
 * Stand-in for the download library's little-endian reader of binary XML (not served): reads the 32-bit values of a
 * compiled manifest.
 */
package com.ss.android.socialbase.appdownloader.install.parser;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class ErrorResolver {
    public final InputStream in;

    public ErrorResolver(InputStream in) {
        this.in = in;
    }

    public int readInt() throws IOException {
        int value = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int b = in.read();
            if (b == -1) {
                throw new EOFException();
            }
            value |= b << shift;
        }
        return value;
    }

    public int[] readInts(int count) throws IOException {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = readInt();
        }
        return values;
    }

    public void skip(int bytes) throws IOException {
        for (int i = 0; i < bytes; i++) {
            if (in.read() == -1) {
                throw new EOFException();
            }
        }
    }
}
