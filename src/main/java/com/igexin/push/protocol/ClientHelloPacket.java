/*
 * Builds the client's greeting. encode writes a zero byte, the name with a one-byte length prefix,
 * a session key with a two-byte length, and a cookie with a one-byte length. decode reads a kind
 * byte followed by three fields, each with a one-byte length, into name, data and label.
 */
package com.igexin.push.protocol;

import com.igexin.net.ByteUtils;
import com.igexin.push.util.CryptoUtils2;
import app.text.StringDecoder;

public final class ClientHelloPacket extends BasePacket {

    public static final int TYPE_CLIENT_HELLO = 0x60;

    public String name;

    public byte[] data;

    public byte kind;

    public String label;

    public ClientHelloPacket() {
        type = TYPE_CLIENT_HELLO;
        flags = 0x4;
        // Version becomes 11 | 0x10 = 27.
        version |= 0x10;
    }

    public static String decodeString(byte[] value, int offset, int size) {
        try {
            return new String(value, offset, size, StringDecoder.decode(""));
        } catch (Exception e) {
        }
        return "";
    }

    @Override
    public final void decode(byte[] src) {
        // A read past the end is swallowed, and the fields parsed before it stay set.
        try {
            int idex = 0;
            kind = src[idex++];
            int size = src[idex++] & 0xff;
            name = decodeString(src, idex, size);
            idex += size;
            size = src[idex++] & 0xff;
            data = new byte[size];
            System.arraycopy(src, idex, data, 0, size);
            idex += size;
            size = src[idex++] & 0xff;
            label = decodeString(src, idex, size);
        } catch (Exception e) {

        }
    }

    @Override
    public final byte[] encode() {
        byte[] nameBytes = name.getBytes();
        long serverTime = System.currentTimeMillis() / 1000;
        byte[] nullTimeStamp = ByteUtils.emptyArray((int) serverTime);
        // The cookie is CryptoUtils2.hashData applied to what ByteUtils.emptyArray returns for the
        // current time in whole seconds.
        byte[] cookie = CryptoUtils2.hashData(nullTimeStamp);
        byte[] sessionKey = CryptoUtils2.encryptSessionKey();

        // Fixed part: 2 bytes for the leading zero and the name length, 2 for the key-length
        // short, and 1 for the cookie length; the name and the cookie must each fit in 255 bytes.
        byte[] encode = new byte[2 + nameBytes.length + 2 + sessionKey.length + 1 + cookie.length];
        int idex = 0;

        encode[idex++] = 0x00;
        encode[idex++] = (byte) nameBytes.length;
        idex += ByteUtils.copyBytes(nameBytes, encode, idex, nameBytes.length);

        idex += ByteUtils.writeShort((short) sessionKey.length, encode, idex);
        idex += ByteUtils.copyBytes(sessionKey, encode, idex, sessionKey.length);

        encode[idex++] = (byte) cookie.length;
        ByteUtils.copyBytes(cookie, encode, idex, cookie.length);

        return encode;
    }
}
