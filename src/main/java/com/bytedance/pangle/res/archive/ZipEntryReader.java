/*
 * Adds reads on top of BinaryReader: int arrays, fixed-value checks that throw IOException on
 * mismatch, a skip that retries, and a scan that consumes ints up to a fixed marker.
 */
package com.bytedance.pangle.res.archive;

import app.text.StringDecoder;

import java.io.IOException;

public final class ZipEntryReader extends BinaryReader {
    public ZipEntryReader(DataSource dataSource) {
        super(dataSource);
    }

    public final int[] readInts(int length) throws IOException {
        int arr[] = new int[length];
        for (int i = 0; i < length; i++) {
            arr[i] = readInt();
        }
        return arr;
    }

    public final void readZeroByte() throws IOException {
        byte readInt = readByte();
        if (readInt != 0) {
            throw new IOException(
                    String.format(StringDecoder.decodeString(""), (byte) 0, readInt));
        }
    }

    @Override
    public final int skipBytes(int count) throws IOException {
        int n = 0;
        // Stops when count is reached or the superclass skips nothing, returning the total
        // actually skipped, which can be less than count.
        while (n < count) {
            int count2 = super.skipBytes(count - n);
            if (count2 <= 0) {
                break;
            }
            n += count2;
        }
        return n;
    }


    public final void readDeflateMethod() throws IOException {
        short readShort = readShort();
        if (readShort != 8) {
            throw new IOException(String.format(StringDecoder.decodeString(""), (short) 8, (short) readShort));
        }
    }

    /**
     * Values below 1835009 are consumed, as is the first value equal to tag, after which tag
     * becomes -1; reading exactly 1835009 returns just past it, and any other larger value throws.
     * E.g. ints 5 then 1835009 return after two reads.
     */
    public final void skipToTag(int tag) throws IOException {
        while (true) {
            int headerId = readInt();
            if (headerId == tag || headerId < 1835009) {
                tag = -1;
            } else if (headerId == 1835009) {
                return;
            } else {
                throw new IOException(String.format(StringDecoder.decodeString(""), Integer.valueOf(1835009), Integer.valueOf(headerId)));
            }
        }
    }
}
