/*
 * Collects bytes in a growable array and decodes them as text, with a static helper that renders
 * bytes as uppercase hex. append copies into data and advances count, reallocating when the free
 * space is too small; asString decodes only the first count bytes.
 */
package com.huawei.updatesdk.buffer;

import app.text.StringDecoder;

import java.io.UnsupportedEncodingException;

public class ByteBuilder {
    public byte[] data = null;
    public int initialCapacity = 1024;
    /**
     * Number of valid bytes at the start of data; anything past it is spare capacity.
     */
    public int count = 0;

    public ByteBuilder() {
        this.data = new byte[1024];
    }

    public static String toHex(byte[] bArr) {
        char[] cArr = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] cArr2 = new char[(bArr.length * 2)];
        int i = 0;
        // Each byte widens to a sign-extended int, so both nibbles are masked with 15; byte 0xC3
        // (-61) gives indexes 12 and 3 and produces "C3".
        for (int value : bArr) {
            int next = i + 1;
            cArr2[i] = cArr[(value >>> 4) & 15];
            i = next + 1;
            cArr2[next] = cArr[value & 15];
        }
        return String.valueOf(cArr2);
    }

    public String asString() {
        // Returns null, not an empty string, when nothing has been appended.
        if (this.count <= 0) {
            return null;
        }
        try {
            return new String(this.data, 0, this.count, StringDecoder.decodeString(""));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public void append(byte[] bArr, int i) {
        if (i > 0) {
            byte[] bArr2;
            if (this.data.length - this.count >= i) {
                System.arraycopy(bArr, 0, this.data, this.count, i);
            } else {
                // Grow to twice the required size.
                bArr2 = new byte[((this.data.length + i) << 1)];
                System.arraycopy(this.data, 0, bArr2, 0, this.count);
                System.arraycopy(bArr, 0, bArr2, this.count, i);
                this.data = bArr2;
            }
            this.count += i;
        }
    }
}
