/*
 * Encrypts a string with a cipher, key and IV built from the caller's strings, and returns the
 * ciphertext as Base64 text, or null when any step inside the try fails.
 */
package com.bytedance.sdk.openadsdk.api.plugin.crypto;

import android.util.Base64;

import app.text.StringDecoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {

    //加密并以Base64编码返回，失败时返回null
    public static String encrypt(String sSrc, String iv, String sKey) {
        // Key bytes use the platform default charset, and this line sits outside the try, so a
        // null key throws instead of returning null.
        SecretKeySpec skeySpec = new SecretKeySpec(sKey.getBytes(), StringDecoder.decodeString(""));
        try {
            Cipher cipher = Cipher.getInstance(StringDecoder.decodeString(""));
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
            byte[] bytes = cipher.doFinal(sSrc.getBytes(StringDecoder.decodeString("")));
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Throwable e) {
            return null;
        }
    }
}
