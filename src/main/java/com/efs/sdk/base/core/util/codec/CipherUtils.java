/*
 * Encrypts and decrypts byte arrays with a key built from a string, and also encrypts a string
 * after encoding it to bytes. encrypt and decrypt both build the key through buildKey, get a
 * Cipher for the same transformation name and initialise it with the shared IV, so bytes from
 * encrypt decrypt back with the same key string. Checked crypto and charset failures are logged
 * and turned into a null return instead of being thrown, so callers must check for null.
 */
package com.efs.sdk.base.core.util.codec;

import com.efs.sdk.base.core.util.Log;

import app.text.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtils {

    /**
     * Shared by both directions; decrypt recovers data only with the IV that encrypt used, so
     * changing it stops anything already encrypted from decrypting.
     */
    public static final IvParameterSpec IV = new IvParameterSpec(
            new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});

    /**
     * Returns the plaintext, or null when the key, transformation, padding, IV or block size is
     * rejected; a null key string fails in buildKey with an unchecked exception that is not caught
     * here.
     */
    public static byte[] decrypt(byte[] cipherContent, String aSecretKey) {
        try {
            SecretKeySpec key = buildKey(aSecretKey);
            Cipher cipher = Cipher.getInstance(StringDecoder.decodeString(""));
            // 解密
            cipher.init(Cipher.DECRYPT_MODE, key, IV);
            return cipher.doFinal(cipherContent);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException e) {
            Log.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
        }
        return null;
    }

    public static byte[] encrypt(byte[] cipherContent, String aSecretKey) {
        try {
            SecretKeySpec key = buildKey(aSecretKey);
            Cipher cipher = Cipher.getInstance(StringDecoder.decodeString(""));
            // 加密
            cipher.init(Cipher.ENCRYPT_MODE, key, IV);
            return cipher.doFinal(cipherContent);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException e) {
            Log.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
        }
        return null;
    }

    /**
     * Takes the key string's bytes in the platform default charset, so its length in bytes, not
     * characters, must suit the algorithm; a bad length surfaces as InvalidKeyException in init,
     * which the callers log and map to null.
     */
    public static SecretKeySpec buildKey(String aSecretKey) {
        return new SecretKeySpec(aSecretKey.getBytes(), StringDecoder.decodeString(""));
    }

    /**
     * Encodes the content with the named charset before encrypting; returns null if that charset
     * is unsupported or if encryption fails, and a null content throws.
     */
    public static byte[] encryptString(String content, String aSecretKey) {
        try {
            return encrypt(content.getBytes(StringDecoder.decodeString("")), aSecretKey);
        } catch (UnsupportedEncodingException e) {
            Log.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
        }
        return null;
    }
}
