/*
 * Gathers static JCA helpers: hashing with hex output, GCM encryption and decryption,
 * caller-chosen transformations with an explicit IV, and HMAC-based key creation. One shared
 * SecureRandom supplies both the GCM nonces and the material for generateKey. encryptGcm writes
 * nonce then ciphertext into one array, which is exactly the layout decryptGcm expects back.
 */
package com.zx.a.identifier;

import android.text.TextUtils;

import app.text.StringDecoder;

import com.zx.module.annotation.Java2C;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    @Java2C.Method2C
    public static native String a(String source, boolean decodeOrEncode)
            throws NoSuchAlgorithmException;

    public static final SecureRandom random = new SecureRandom();

    /**
     * Creates a fresh MessageDigest on every call; an unknown algorithm name throws
     * NoSuchAlgorithmException.
     */
    public static byte[] digest(final String algorithm, final byte[] data)
            throws NoSuchAlgorithmException {
        final MessageDigest digest;
        digest = MessageDigest.getInstance(algorithm);
        digest.update(data);
        return digest.digest();
    }

    public static String toHex(final byte[] data) {
        final StringBuilder sb = new StringBuilder();
        for (final byte b : data) {
            // Masking turns the signed byte into 0..255, for example -1 becomes 255, which is
            // written as "ff".
            int value = b & 0x0FF;
            // toHexString gives just one digit for values 0..15 (10 gives "a"), so the decoded
            // prefix is appended first to keep a fixed width per byte.
            if (value < 16) {
                sb.append(StringDecoder.decodeString(""));
            }
            sb.append(Integer.toHexString(value));
        }
        return sb.toString();
    }

    public static String hashHex(final String source, final String algorithm) {
        // A null or empty source and an unknown algorithm both return "", so callers cannot tell
        // these cases apart.
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        try {
            return toHex(digest(algorithm, source.getBytes(StandardCharsets.UTF_8)));
        } catch (final NoSuchAlgorithmException e) {
            Logger2.logException(e);
            return "";
        }
    }

    /**
     * The iv parameter holds the whole blob from encryptGcm: 12 nonce bytes followed by the
     * ciphertext and its 128-bit tag. A different aad or altered bytes make doFinal throw, and a
     * null aad throws before that.
     */
    public static String decryptGcm(final byte[] iv, final SecretKey secretKey, final String aad) throws Exception {
        final Cipher cipher = Cipher.getInstance(StringDecoder.decodeString(""));
        // Offset 0 and length 12 restrict the nonce to the blob's first 12 bytes.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, iv, 0, 12));
        cipher.updateAAD(aad.getBytes(StandardCharsets.UTF_8));
        // Decrypts everything after the nonce; a 40-byte blob leaves 28 bytes, which is 12 bytes
        // of plaintext plus the 16-byte tag.
        final byte[] data = cipher.doFinal(iv, 12, iv.length - 12);
        return new String(data, StandardCharsets.UTF_8);
    }

    public static byte[] encryptGcm(final String source, final SecretKey secretKey, final String aad) throws Exception {
        // 12 bytes iv needed for GCM
        final byte[] iv = new byte[12];
        // Draws a fresh random nonce for each call, since GCM must never reuse a nonce with the
        // same key.
        random.nextBytes(iv);
        final Cipher cipher = Cipher.getInstance(StringDecoder.decodeString(""));
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
        cipher.updateAAD(aad.getBytes(StandardCharsets.UTF_8));
        final byte[] ctext = cipher.doFinal(source.getBytes(StandardCharsets.UTF_8));
        // Output is nonce followed by ciphertext; a 5-byte plaintext gives 5 + 16 tag bytes + 12
        // nonce bytes = 33 bytes.
        final ByteBuffer bb = ByteBuffer.allocate(iv.length + ctext.length);
        bb.put(iv);
        bb.put(ctext);
        return bb.array();
    }

    public static byte[] decryptCbc(final String transformation, final SecretKey decryptKey, final IvParameterSpec iv,
            final byte[] data)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        // The transformation, key and IV must match those used in encryptCbc, or doFinal throws.
        final Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, decryptKey, iv);
        return cipher.doFinal(data);
    }

    public static byte[] encryptCbc(final String transformation, final SecretKey encryptKey, final IvParameterSpec iv,
            final byte[] data)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException, InvalidAlgorithmParameterException {
        final Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, encryptKey, iv);
        return cipher.doFinal(data);
    }

    // 向数组填充随机字节，再用 HMAC 派生密钥
    public static SecretKey generateKey(byte[] mata, final String uuid) {
        try {
            random.nextBytes(mata);
            Mac mac = Mac.getInstance(StringDecoder.decodeString(""));
            mac.init(new SecretKeySpec(uuid.getBytes(StandardCharsets.UTF_8),
                    StringDecoder.decodeString("")));
            byte[] keyBytes = mac.doFinal(mata);
            return new SecretKeySpec(keyBytes, StringDecoder.decodeString(""));
        } catch (Exception e) {
            Logger2.logException(e);
            return null;
        }
    }
    /**
     * Gives the same result for the same secret and uuid. If the HMAC output is shorter than 16
     * bytes, arraycopy throws and the method returns null.
     */
    public static SecretKey deriveKey(byte[] secret, final String uuid) {
        try {
            // 使用HMAC派生密钥
            Mac mac = Mac.getInstance(StringDecoder.decodeString(""));
            mac.init(new SecretKeySpec(uuid.getBytes(StandardCharsets.UTF_8), StringDecoder.decodeString("")));
            byte[] derivedKey = mac.doFinal(secret);

            // 取前16字节作为密钥
            byte[] key = new byte[16];
            System.arraycopy(derivedKey, 0, key, 0, 16);
            return new SecretKeySpec(key, StringDecoder.decodeString(""));
        } catch (Exception e) {
            Logger2.logException(e);
            return null;
        }
    }
}
