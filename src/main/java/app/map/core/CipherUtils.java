package app.map.core;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The map SDK's codecs: Base64 text for bytes, and AES (CBC, PKCS#5 padding) with a given key and IV.
 */
public final class CipherUtils {

    private CipherUtils() {
    }

    public static String encodeBytes(byte[] data) {
        return data == null ? null : Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decodeToBytes(String text) {
        return text == null ? null : Base64.getMimeDecoder().decode(text);
    }

    public static String decodeToString(String text) {
        byte[] bytes = decodeToBytes(text);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] encrypt(byte[] key, byte[] data, byte[] iv) throws Exception {
        return aes(Cipher.ENCRYPT_MODE, key, data, iv);
    }

    public static byte[] decrypt(byte[] key, byte[] data, byte[] iv) throws Exception {
        return aes(Cipher.DECRYPT_MODE, key, data, iv);
    }

    private static byte[] aes(int mode, byte[] key, byte[] data, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }
}
