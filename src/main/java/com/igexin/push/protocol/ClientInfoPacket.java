/*
 * Carries four client strings, each sent as a one-byte length followed by its bytes. Both
 * constructors leave every field non-null so that encode can call getBytes on it. After clear
 * nulls them, encode throws.
 */
package com.igexin.push.protocol;

import app.text.StringDecoder;

public final class ClientInfoPacket extends BasePacket {

    public static final int TYPE_CLIENT_INFO = 0x06;

    public String first;
    public String second;
    public String third;
    public String fourth;

    public ClientInfoPacket() {
        type = TYPE_CLIENT_INFO;
        flags = 0x14;

        first = "";
        second = "";
        third = "";
        fourth = "";
    }

    public ClientInfoPacket(String first, String second, String third, String fourth) {
        type = TYPE_CLIENT_INFO;
        flags = 0x14;
        // Null arguments become empty strings, which are encoded as a lone zero length byte.
        this.first = first == null ? "" : first;
        this.second = second == null ? "" : second;
        this.third = third == null ? "" : third;
        this.fourth = fourth == null ? "" : fourth;
    }

    private String getThird() {
        return this.third;
    }

    @Override
    public final void clear() {
        this.first = null;
        this.second = null;
        this.third = null;
        this.fourth = null;
    }

    @Override
    public final void decode(byte[] src) {
        // Fields are read in the order first, second, third, fourth. A short array stops parsing
        // at the failing field and keeps the fields already set.
        try {
            int size = src[0] & 255;
            this.first = new String(src, 1, size, StringDecoder.decode(""));
            int idex = size + 1;
            size = src[idex++] & 255;
            this.second = new String(src, idex, size, StringDecoder.decode(""));
            idex += size;
            size = src[idex++] & 255;
            this.third = new String(src, idex, size, StringDecoder.decode(""));
            idex += size;
            size = src[idex++] & 255;
            this.fourth = new String(src, idex, size, StringDecoder.decode(""));

        } catch (Exception e) {

        }
    }

    @Override
    public final byte[] encode() {
        byte[] secondBytes = this.second.getBytes();
        byte[] firstBytes = this.first.getBytes();
        byte[] thirdBytes = this.third.getBytes();
        byte[] fourthBytes = this.fourth.getBytes();
        // Four length bytes plus the text: for example, first "ab", second "c" and the rest empty
        // give 7 bytes, namely 1, 'c', 2, 'a', 'b', 0, 0.
        byte[] result = new byte[secondBytes.length + firstBytes.length + thirdBytes.length + fourthBytes.length + 4];
        int idex = 0;
        // The written order is second, first, third, fourth, and each length byte wraps above 255.
        result[idex++] = (byte) secondBytes.length;
        System.arraycopy(secondBytes, 0, result, idex, secondBytes.length);
        idex += secondBytes.length;
        result[idex++] = (byte) firstBytes.length;
        System.arraycopy(firstBytes, 0, result, idex, firstBytes.length);
        idex += firstBytes.length;
        result[idex++] = (byte) thirdBytes.length;
        System.arraycopy(thirdBytes, 0, result, idex, thirdBytes.length);
        idex += thirdBytes.length;
        result[idex++] = (byte) fourthBytes.length;
        System.arraycopy(fourthBytes, 0, result, idex, fourthBytes.length);
        return result;
    }

}
