package com.kwad.sdk.core.crypto;

import androidx.annotation.NonNull;

import com.kwad.sdk.components.ComponentManager;
import com.kwad.sdk.components.CryptoComponent;
import com.kwad.sdk.components.DevelopMangerComponents;

import java.util.Map;

/**
 * 加密算法入口类
 */
public final class CryptoManager {

    public static Encryptor instance;

    public static Encryptor getInstance() {
        if (instance != null) {
            return instance;
        }

        ComponentManager.get(DevelopMangerComponents.class);
        CryptoComponent component = ComponentManager.get(CryptoComponent.class);
        Encryptor extEncryptor;
        if (component != null) {
            component.getEncryptor();
            extEncryptor = component.getEncryptor();
        } else {
            extEncryptor = new Base64Cryptor();
        }
        instance = extEncryptor;
        return instance;
    }

    /**
     * 对 message 进行加密
     *
     * @param message 待加密内容
     * @return 加密后的内容
     */
    public static String encrypt(String message) {
        return getInstance().encrypt(message);
    }

    /**
     * 添加 http 请求的签名
     *
     * @param url http地址
     * @param headers http 请求的 header
     * @param appKey 业务方appKey
     */
    public static void addSignature(String url, Map<String, String> headers, String appKey) {
        getInstance().addSignature(url, headers, appKey);
    }

    /**
     * 添加加密请求必要的 header
     *
     * @param headers
     */
    public static void addHeaders(@NonNull Map<String, String> headers) {
        getInstance().addHeaders(headers);
    }

    /**
     * 用于解密 message
     *
     * @param message 待解密内容
     * @return 解密后的内容
     */
    public static String decrypt(String message) {
        ComponentManager.get(DevelopMangerComponents.class);
        return getInstance().decrypt(message);
    }
}
