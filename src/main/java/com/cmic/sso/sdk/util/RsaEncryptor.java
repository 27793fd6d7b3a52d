/*
 * Encrypts bytes with RSA public keys built from decoded Base64 X.509 material, keeping a primary
 * and a backup key in one lazily created instance. The constructor loads the primary key and then
 * the backup key inside one try, so an exception from the first load leaves both keys null; errors
 * are printed, not thrown. encryptToHex returns uppercase hex through EncodeUtils.toHexString, and
 * encryptToBase64 returns Base64 text.
 */
package com.cmic.sso.sdk.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import app.text.StringDecoder;

/**
 * RSA公钥加密工具类
 */
public class RsaEncryptor {

    public static final String TAG = "";
    public static RsaEncryptor instance;
    // RSA公钥对象（主/备用）
    public PublicKey publicKey = null;
    public PublicKey backupPublicKey = null;

    public RsaEncryptor() {
        try {
            // 主密钥初始化
            if (publicKey == null) {
                loadPublicKey();
            }
            // 备用密钥初始化
            if (backupPublicKey == null) {
                loadBackupKey();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取单例实例
     */
    public static RsaEncryptor getInstance() {
        // Created on the first call and reused afterwards.
        if (instance == null) {
            instance = new RsaEncryptor();
        }
        return instance;
    }

    /**
     * 加载主RSA公钥
     */
    private void loadPublicKey() throws Exception {
        // Only NullPointerException is caught here. Decoding or key-spec errors go up to the
        // constructor, which then never loads the backup key.
        try {
            // 密钥材料
            String keyMaterial = StringDecoder.decodeString("");
            // Base64.decode throws IllegalArgumentException on malformed input.
            byte[] keyBytes = Base64.decode(keyMaterial, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decodeString(""));
            publicKey = keyFactory.generatePublic(keySpec);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载备用RSA公钥
     */
    private void loadBackupKey() throws Exception {
        try {
            String keyMaterial = StringDecoder.decodeString("");
            byte[] keyBytes = Base64.decode(keyMaterial, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decodeString(""));
            backupPublicKey = keyFactory.generatePublic(keySpec);
        } catch (NullPointerException e) {
            // A NullPointerException is rethrown as a checked Exception with a decoded message,
            // which the constructor catches and prints.
            throw new Exception(StringDecoder.decodeString(""));
        }
    }

    /**
     * RSA公钥加密（使用主公钥，返回十六进制编码结果）
     */
    public String encryptToHex(byte[] data) {
        // Without a primary key, the error is logged and an empty string is returned before any
        // Cipher is created.
        if (publicKey == null) {
            DebugLog.logError(TAG, StringDecoder.decodeString(""));
            return "";
        }
        try {
            // 初始化加密器
            Cipher cipher = Cipher.getInstance(StringDecoder.decodeString(""));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] encryptedData = cipher.doFinal(data);
            return EncodeUtils.toHexString(encryptedData);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String encryptToBase64(byte[] data) {
        if (publicKey == null) {
            DebugLog.logError(TAG, StringDecoder.decodeString(""));
            // This guard returns null, while a failure in the try below returns an empty string,
            // so callers must handle both.
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(StringDecoder.decodeString(""));
            // Encrypts with backupPublicKey; the transformation name is decoded at run time.
            cipher.init(Cipher.ENCRYPT_MODE, backupPublicKey);
            byte[] encryptedData = cipher.doFinal(data);
            // Base64.DEFAULT wraps lines and ends with a newline, so the result contains line
            // breaks.
            return Base64.encodeToString(encryptedData, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
