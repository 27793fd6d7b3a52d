/*
 * Encrypts bytes and strings with a symmetric cipher whose key is derived from eight encoded key
 * parts, and can also generate a random 128-bit key. encrypt fills the shared static iv on first
 * use, turns each key part into one int, scrambles those ints into a key string with
 * buildKeyString and runs the cipher in encrypt mode.
 */
package app.map.core;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.net.DeviceUtils;
import app.text.StringDecoder;
import app.util.LogMessages;

final public class CipherUtil {
    public static String[] keyParts = new String[]{
        StringDecoder.decodeString(""),
        StringDecoder.decodeString(""),
        StringDecoder.decodeString(""),
        StringDecoder.decodeString(""),
        StringDecoder.decodeString(""),
        StringDecoder.decodeString(""),
        StringDecoder.decodeString(""),
        StringDecoder.decodeString("")
    };
    public static byte[] iv;
    public static int[] keyInts = null;

    public static String digest(String data) {
        return DeviceUtils.digestStringHex(data);
    }

    /**
     * Returns the generated key encoded by CipherUtils.encodeBytes, or null on any failure.
     */
    public static String makeAESKey() {
        SecureRandom random = new SecureRandom();
        try {
            KeyGenerator generator = KeyGenerator.getInstance(StringUtil2.decodeKey(StringDecoder.decodeString("")));
            generator.init(128, random);
            return CipherUtils.encodeBytes(generator.generateKey().getEncoded());
        } catch (Throwable th) {
            return null;
        }
    }

    public static byte[] encrypt(byte[] data) {
        byte[] result = null;
        try {
            if (iv == null) {
                iv = StringUtil2.decodeKey(StringDecoder.decodeString("")).getBytes();
            }
            IvParameterSpec ivParams = new IvParameterSpec(iv);
            // Without keyInts, each part's first four decoded bytes are packed big-endian: bytes
            // 0x12 0x34 0x56 0x78 give 0x12345678. The array holds exactly eight ints, one per key
            // part.
            int[] ints = keyInts;
            if (ints == null) {
                ints = new int[8];
                for (int i = 0; i < keyParts.length; i++) {
                    byte[] bytes = CipherUtils.decodeToBytes(keyParts[i]);
                    ints[i] = ((bytes[3] & 255) | ((bytes[2] & 255) << 8) | ((bytes[1] & 255) << 16)) | ((bytes[0] & 255) << 24);
                }
            }
            SecretKeySpec spec = new SecretKeySpec(buildKeyString(ints).getBytes(StringDecoder.decodeString("")), StringUtil2.decodeKey(StringDecoder.decodeString("")));
            Cipher cipher = Cipher.getInstance(StringUtil2.decodeKey(StringDecoder.decodeString("")));
            cipher.init(Cipher.ENCRYPT_MODE, spec, ivParams);
            result = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when any cipher step throws.
        return result;
    }

    public static String encryptString(String data) {
        try {
            return CipherUtils.encodeBytes(encrypt(data.getBytes(StringDecoder.decodeString(""))));
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Each int becomes four chars in 0-255, high byte first, after its bits are scrambled.
     * Example: value 1 at index 1 is 2 after the swap and 4 after the rotation, giving chars
     * 0,0,0,4. A null array yields an empty string.
     */
    public static String buildKeyString(int[] values) {
        StringBuilder builder = new StringBuilder();
        int i = 0;
        int length = values != null ? values.length : 0;
        while (i < length) {
            int value = values[i];
            char[] chars = new char[4];
            int oddBits = 1;
            for (int k = 0; k < 15; k++) {
                // Ends as 0x55555555, every even bit set.
                oddBits = (oddBits << 2) | 1;
            }
            // swap every pair of neighbouring bits
            int swapped = ((value & oddBits) << 1) | (((oddBits << 1) & value) >>> 1);
            int highMask = 0;
            for (int k = 0; k < i; k++) {
                // Sets the top i bits, the ones that wrap in the rotation; at index 0 it stays 0.
                highMask = (highMask >> 1) | Integer.MIN_VALUE;
            }
            // rotate left by the index of the value
            int rotated = (swapped << i) | ((swapped & highMask) >>> (32 - i));
            for (int b = 0; b < 4; b++) {
                chars[(4 - b) - 1] = (char) ((rotated >>> (b * 8)) & 255);
                char c = chars[(4 - b) - 1];
                String bits = " ";
                for (int bit = 0; bit < 32; bit++) {
                    bits = LogMessages.appendBit(bits, (c & (Integer.MIN_VALUE >>> bit)) >>> (31 - bit));
                }
            }
            builder.append(new String(chars));
            i++;
        }
        return builder.toString();
    }
}
