/*
 * Turns XOR-encoded byte arrays into strings using the shared key, for the encoded constants that
 * the auth classes pass in.
 */
package cn.com.chinatelecom.account.api.codec;

import app.text.StringDecoder;

import java.nio.charset.Charset;

public class XorCodec {
    public static byte[] key = {};

    static {
        Charset.forName(StringDecoder.decodeString(""));
    }

    // Each byte is XORed with every key byte in turn.
    public static String decode(byte[] data) {
        String data2 = "";
        try {
            byte[] dst = new byte[data.length];
            // XOR is order-free and its own inverse, so this equals XORing each byte with the XOR
            // of all key bytes. For key bytes 0x0F and 0x03 that combined byte is 0x0C, so 0x41
            // becomes 0x4D.
            for (int i = 0; i < dst.length; i++) {
                dst[i] = data[i];
                for (byte b : key) {
                    dst[i] = (byte) (dst[i] ^ b);
                }
            }
            // The bytes are read with the platform default charset. Any throwable, such as a null
            // array, makes the method return the initial data2 value instead of throwing.
            return new String(dst);
        } catch (Throwable e) {
            e.printStackTrace();
            return data2;
        }
    }
}
