/*
 * Helpers for key generation, hex conversion and public-key encryption in the push code.
 * generateAndStoreAesKey makes a 128-bit key, puts its raw bytes in PushConfig.cachedAesKey and
 * writes an encrypted hex copy to preferences through PushPrefs. loadAesKey returns that cache,
 * or, while it is null, rebuilds it from the preference with hexToBytes and Rc4Codec. rsaEncrypt
 * and parsePublicKey build public keys from Base64 X.509 bytes.
 */
package com.igexin.push.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.igexin.crypto.Rc4Codec;
import com.igexin.logging.LogFacade;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushConfig;

import java.io.RandomAccessFile;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import app.text.StringDecoder;

public final class CryptoUtils {

    public static final String symmetricAlgorithm = StringDecoder.decodeString("");
    public static final String rsaPublicKeyBase64 = StringDecoder.decodeString("");

    /**
     * Returns hexChar's position in a decoded alphabet, narrowed to a byte. A character that is
     * not in the alphabet gives indexOf's -1, and hexToBytes combines that value as it is.
     */
    public static byte hexDigitValue(char hexChar) {
        String alphabet = StringDecoder.decodeString("");
        return (byte) alphabet.indexOf(hexChar);
    }

    /**
     * Returns a fresh 128-bit key's encoded bytes as hex through bytesToHex. Unlike
     * generateAndStoreAesKey, it neither caches nor stores the key.
     */
    public static String generateAesKeyHex() throws Exception {
        KeyGenerator keyGen = KeyGenerator.getInstance(StringDecoder.decodeString(""));
        keyGen.init(128);
        SecretKey aesKey = keyGen.generateKey();
        byte[] keyBytes = aesKey.getEncoded();
        return bytesToHex(keyBytes);
    }

    /**
     * Returns null, not an empty string, for a null or empty array, so callers must handle null.
     */
    public static String bytesToHex(byte[] data) {
        StringBuilder hexBuilder = new StringBuilder("");
        if (data == null || data.length <= 0) {
            return null;
        }
        for (int i = 0; i < data.length; i++) {
            // Masking maps a signed byte onto 0 to 255: -1 becomes 255 and prints as ff rather
            // than a negative number.
            int unsigned = data[i] & 0xFF;
            String hexDigit = Integer.toHexString(unsigned);
            // Pads single-digit values so that each byte takes exactly two characters: byte 10
            // gives a, which is written as 0a.
            if (hexDigit.length() < 2) {
                hexBuilder.append(0);
            }
            hexBuilder.append(hexDigit);
        }
        return hexBuilder.toString();
    }

    /**
     * Trims the file to the last multiple of 16 bytes. A 37-byte file has remainder 5 and is cut
     * to 32 bytes, while a length already divisible by 16 is left alone.
     */
    public static void truncateToBlockSize(RandomAccessFile file) throws Exception {
        long remainder = (int)(file.length() % 16L);
        if (remainder < 16L && remainder > 0L) {
            file.setLength(file.length() - remainder);
        }
    }

    /**
     * Encodes the plaintext with a decoded charset name, encrypts it under the public key from
     * rsaPublicKeyBase64 and returns the raw ciphertext. The cast throws ClassCastException if the
     * factory yields a key of another type.
     */
    public static byte[] rsaEncrypt(String plaintext) throws Exception {
        byte[] publicKeyBytes = Base64.decode(rsaPublicKeyBase64, 0);
        KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decodeString(""));
        KeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
        RSAPublicKey publicKey = (RSAPublicKey)keyFactory.generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance(StringDecoder.decodeString(""));
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        String charset = StringDecoder.decodeString("");
        byte[] plaintextBytes = plaintext.getBytes(charset);
        byte[] encrypted = cipher.doFinal(plaintextBytes);
        LogFacade.debug(LogTags.cryptoTag);
        bytesToHex(encrypted);
        return encrypted;
    }

    /**
     * Builds the key the same way as rsaEncrypt, but from a caller's string. Malformed input
     * surfaces as an exception from Base64 decoding or from generatePublic.
     */
    public static RSAPublicKey parsePublicKey(String publicKeyBase64) throws Exception {
        byte[] publicKeyBytes = Base64.decode(publicKeyBase64, 0);
        KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decodeString(""));
        KeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
        RSAPublicKey publicKey = (RSAPublicKey)keyFactory.generatePublic(keySpec);
        return publicKey;
    }

    /**
     * Replaces the cached key with new random bytes and persists only an encrypted, hex-encoded
     * copy for loadAesKey to read back while the cache is null.
     */
    public static void generateAndStoreAesKey() throws Exception {
        String algorithm = StringDecoder.decodeString("");
        KeyGenerator keyGen = KeyGenerator.getInstance(algorithm);
        keyGen.init(128);
        SecretKey aesKey = keyGen.generateKey();
        // The cache is set before encryption, so if encryptPayload or the preference write throws,
        // memory holds the new key while storage keeps the old one.
        PushConfig.cachedAesKey = aesKey.getEncoded();
        byte[] encrypted = PayloadCipher.encryptPayload(PushConfig.cachedAesKey);
        String encryptedHex = bytesToHex(encrypted);
        Context ctx = PushConfig.appContext;
        String prefKey = StringDecoder.decodeString("");
        PushPrefs.putPreference(ctx, prefKey, encryptedHex);
        LogFacade.debug(LogTags.cryptoTag);
        String debugPrefKey = StringDecoder.decodeString("");
        PushPrefs.getPreference(PushConfig.appContext, debugPrefKey, "");
    }

    public static byte[] loadAesKey() {
        if (PushConfig.cachedAesKey == null) {
            Context ctx = PushConfig.appContext;
            String prefKey = StringDecoder.decodeString("");
            String encryptedHex = (String) PushPrefs.getPreference(ctx, prefKey, "");
            byte[] encryptedBytes = null;
            // A missing or empty preference returns null and leaves the cache null, so the next
            // call reads preferences again.
            if (TextUtils.isEmpty(encryptedHex)) {
                return null;
            }
            encryptedBytes = hexToBytes(encryptedHex);
            // Only a successful decode fills the cache; later calls skip preferences entirely.
            PushConfig.cachedAesKey = Rc4Codec.crypt(encryptedBytes, PushConfig.rc4Key);
        }
        return PushConfig.cachedAesKey;
    }

    public static byte[] hexToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // Upper-casing first means that the lowercase and uppercase forms of a digit are looked up
        // as the same character.
        String upperHex = hexString.toUpperCase();
        // Integer division drops a trailing odd character: a 5-character string yields 2 bytes,
        // and its last character is ignored.
        int byteCount = upperHex.length() / 2;
        char[] hexChars = upperHex.toCharArray();
        byte[] result = new byte[byteCount];
        for (int i = 0; i < byteCount; i++) {
            byte high = hexDigitValue(hexChars[i * 2]);
            int highShifted = high << 4;
            byte low = hexDigitValue(hexChars[i * 2 + 1]);
            // The high value is shifted into the upper four bits and ORed with the low value. A
            // low value of -1 sign-extends and sets every bit, giving byte -1 whatever the high
            // digit is.
            result[i] = (byte)(highShifted | (byte)low);
        }
        return result;
    }
}
