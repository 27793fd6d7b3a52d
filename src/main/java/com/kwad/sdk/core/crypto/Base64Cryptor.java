/*
 * Encrypts with RsaCipher under key 1 and Base64-encodes the result, and decrypts Base64 input
 * with key 2; it adds no signature and no headers.
 */
package com.kwad.sdk.core.crypto;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.utils.KeyUtils;

import app.text.StringDecoder;

import java.util.Base64;
import java.util.Map;

/**
 * 默认加密实现，结果以 Base64 编码
 */
public final class Base64Cryptor implements Encryptor {

    @Override
    public String encrypt(String message) {
        try {
            // message.getBytes() uses the platform default charset; any failure is logged and null
            // is returned.
            byte[] data = RsaCipher.encryptByPublicKey(message.getBytes(), KeyUtils.getKey(1));
            return new String(Base64.getEncoder().encode(data), StringDecoder.decodeString(""));
        } catch (Exception e) {
            KsLogger.printStackTrace(e);
        }
        return null;
    }

    @Override
    public void addSignature(String url, Map<String, String> headers, String appKey) {

    }

    @Override
    public void addHeaders(@NonNull Map<String, String> headers) {

    }

    @Override
    public String decrypt(String message) {
        try {
            // On any failure, including input that isn't valid Base64, the input is returned
            // unchanged.
            String decryptResult = RsaCipher.decryptByPrivateKeyToString(Base64.getDecoder().decode(message.getBytes()), KeyUtils.getKey(2));
            return decryptResult;
        } catch (Exception e) {
            return message;
        }
    }
}
