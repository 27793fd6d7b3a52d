/*
 * Converts between hex text and bytes. decode reads two characters per byte and accepts either
 * case through Character.digit; encode writes two characters per byte, taken from the HEX_DIGITS
 * table.
 */
package app.config.store.source;

import app.util.LogMessages;
import app.text.StringDecoder;

/**
 * 十六进制编解码工具类
 * <p>
 * 提供十六进制字符串与字节数组之间的编解码功能。
 * 支持大小写十六进制字符的解码。
 * 
 */
public class HexCodec {

    /**
     * 十六进制数字字符数组
     */
    public static final char[] HEX_DIGITS = StringDecoder.decodeString("").toCharArray();

    /**
     * 将十六进制字符串解码为字节数组。
     *
     * @param hex 十六进制字符串
     * @return 字节数组
     * @throws IllegalArgumentException 长度为奇数或含非十六进制字符时
     */
    public static byte[] decode(String hex) {
        char[] chars = hex.toCharArray();

        // An odd length is rejected up front, so the loop below can always read a full pair
        // without running past the end.
        if ((chars.length & 1) != 0) {
            throw new IllegalArgumentException(StringDecoder.decodeString(""));
        }

        byte[] bs = new byte[chars.length >> 1];

        for (int i = 0, j = 0; i < chars.length; j++) {
            int h = Character.digit(chars[i], 16);

            if (h == -1) {
                // The message carries index i of the character that is not a hex digit.
                throw new IllegalArgumentException(LogMessages.appendDecodedInt("", new StringBuilder(), i));
            }
            i++;

            int l = Character.digit(chars[i], 16);

            if (l == -1) {
                throw new IllegalArgumentException(LogMessages.appendDecodedInt("", new StringBuilder(), i));
            }
            i++;

            // Example: "a7" gives h = 10 and l = 7, so (10 << 4) | 7 = 167, which is stored as
            // byte -89.
            bs[j] = (byte) ((h << 4 | l) & 0xff);
        }

        return bs;
    }

    /**
     * 将字节数组编码为十六进制字符串。
     *
     * @param bs 字节数组
     * @return 十六进制字符串
     */
    public static String encode(byte[] bs) {
        StringBuilder sb = new StringBuilder(bs.length << 1);

        for (byte b : bs) {
            // Masking after the shift removes sign extension: byte -89 shifts to -6, and & 0x0f
            // gives 10, the high nibble of 0xa7.
            sb.append(HEX_DIGITS[(b >> 4) & 0x0f]);
            sb.append(HEX_DIGITS[b & 0x0f]);
        }

        return sb.toString();
    }
}
