/*
 * Encrypts and decrypts strings with a key and IV that the caller supplies, through javax.crypto,
 * and carries the ciphertext as Base64 text. generateIv produces a fresh random 16-byte IV. Text
 * comes back only when decrypt gets the same key and IV that encrypt used.
 */
package com.cmic.sso.sdk.util;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.text.StringDecoder;

public class AesCipher {
    public static String encrypt(byte[] key, String plainText, byte[] iv) {
        String result;
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, StringDecoder.decodeString(""));
            Cipher cipher = Cipher.getInstance(StringDecoder.decodeString(""));
            // Mode 1 is Cipher.ENCRYPT_MODE. The IV comes from the caller, so decrypt must later
            // receive the same bytes.
            cipher.init(1, keySpec, new IvParameterSpec(iv));
            result = Base64.encodeToString(cipher.doFinal(plainText.getBytes(StringDecoder.decodeString(""))), 0);
            return result;
        } catch (Exception e) {
            // Any failure, such as a key or IV of the wrong length, is printed and turned into a
            // null result, so callers must check for null.
            e.printStackTrace();
            result = null;
            return result;
        }
    }

    public static byte[] generateIv() {
        byte[] iv = new byte[16];
        (new SecureRandom()).nextBytes(iv);
        return iv;
    }

    public static String decrypt(byte[] key, String cipherText, byte[] iv) {
        String result;
        try {
            byte[] encrypted = Base64.decode(cipherText, 0);
            SecretKeySpec keySpec = new SecretKeySpec(key, StringDecoder.decodeString(""));
            Cipher cipher = Cipher.getInstance(StringDecoder.decodeString(""));
            // Mode 2 is Cipher.DECRYPT_MODE. Base64 flag 0 (DEFAULT) matches the encoding that
            // encrypt produces.
            cipher.init(2, keySpec, new IvParameterSpec(iv));
            result = new String(cipher.doFinal(encrypted), StringDecoder.decodeString(""));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
            return result;
        }
    }
}
