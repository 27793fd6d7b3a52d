/*
 * Stand-in for the plugin framework's binary reader (com.bytedance.pangle, not served): little-endian values, as
 * archives and Android resource files store them.
 */
package com.bytedance.pangle.res.archive;

import java.io.EOFException;
import java.io.IOException;

public class BinaryReader {
    private final DataSource source;

    public BinaryReader(DataSource source) {
        this.source = source;
    }

    public byte readByte() throws IOException {
        int b = source.read();
        if (b == -1) {
            throw new EOFException();
        }
        return (byte) b;
    }

    public short readShort() throws IOException {
        return (short) ((readByte() & 0xff) | (readByte() & 0xff) << 8);
    }

    public int readInt() throws IOException {
        return (readShort() & 0xffff) | (readShort() & 0xffff) << 16;
    }

    public int skipBytes(int count) throws IOException {
        return source.skip(count);
    }
}
