package app.map.core;

import app.text.StringDecoder;

/**
 * The SDK's hidden names, read by index; they are hidden as the program's own strings are.
 */
public final class ByteUtil {

    private ByteUtil() {
    }

    public static byte[] unscramble(int index) {
        return StringDecoder.decodeString("").getBytes();
    }
}
