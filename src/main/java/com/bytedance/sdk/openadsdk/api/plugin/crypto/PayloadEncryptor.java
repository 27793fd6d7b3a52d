/*
 * Builds an encrypted string payload from a fresh random hex key and IV. The key's halves are
 * swapped to form the cipher key, and the output is the unswapped key, then the IV, then the
 * Base64 ciphertext from AesEncryptor. encryptJson wraps that string in a new JSONObject with a
 * numeric type, and stores the plain JSON text with type 0 when encryption gives an empty string
 * or throws. Random bytes come from SecureRandom and are hex-encoded through HexUtil.
 */
package com.bytedance.sdk.openadsdk.api.plugin.crypto;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.bytedance.JProtect;

import app.text.StringDecoder;

import java.security.SecureRandom;

import org.json.JSONObject;

public class PayloadEncryptor {

    /**
     * 生成32位十六进制字符串（16字节）
     *
     * @return 十六进制秘钥，可用于AES加密
     */
    public static String generateKey() {
        String no = randomHex(16);

        // Sixteen random bytes hex-encode to exactly 32 characters, so in practice this check
        // rejects only a null from randomHex.
        if (no == null || no.length() != 32) {
            return null;
        }
        return no;
    }


    /**
     * 生成指定长度的随机十六进制字符串
     *
     * @param n 生成的字节数
     * @return 指定长度的十六进制字符串
     */
    public static String randomHex(int n) {
        SecureRandom r = new SecureRandom();
        try {
            byte[] b = new byte[n];
            r.nextBytes(b);
            return HexUtil.toHex(b);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 加密字符串
     *
     * @param body 需要加密的字符串
     * @return 密钥、IV与Base64密文拼接而成的字符串；输入为空时原样返回
     */
    @JProtect
    @Keep
    public static String encryptPayload(String body) {
        if (TextUtils.isEmpty(body)) {
            return body;
        }

        String key128 = generateKey();
        // The cipher key is the generated key with its halves exchanged, so it differs from the 32
        // characters placed at the front of the output; a null key gives a null seed.
        String seed = swapHalves(key128, 32);
        String iv16 = generateIv();
        String encryptedPayload;
        encryptedPayload = key128 + iv16;

        if (seed != null && iv16 != null) {
            encryptedPayload += AesEncryptor.encrypt(body, iv16, seed);
        } else {
            encryptedPayload += null;
        }
        return encryptedPayload;
    }

    /**
     * 将长度为 N 的字符串按中点交换成两部分：
     * - 例如 "abcdef1234" 变成 "f1234abcde"
     *
     * @param input 输入字符串
     * @param N     预期长度
     * @return 交换中点后的字符串；长度不符或为 null 时返回 null
     */
    public static String swapHalves(String input, int N) {
        if (input == null || input.length() != N) return null;
        int M = N / 2;
        // For N = 32, M = 16: characters 16..31 come first, then characters 0..15.
        return input.substring(M, N) + input.substring(0, M);
    }

    /**
     * 加密json对象，返回包含密文与加密类型的json；加密失败时放入原文。
     *
     * @return 包含结果的json对象
     */
    @JProtect
    @Keep
    public static JSONObject encryptJson(JSONObject body) {
        JSONObject out = new JSONObject();
        if (body == null) {
            // A null body yields an empty object, never null.
            return out;
        }

        try {
            String encrypted = encryptPayload(body.toString());

            if (!TextUtils.isEmpty(encrypted)) {
                out.put(StringDecoder.decodeString(""), encrypted);
                // Type 3 marks the encrypted string; both fallback paths store the plain JSON text
                // with type 0.
                out.put(StringDecoder.decodeString(""), 3);
            } else {
                StringDecoder.decodeString("");
                out.put(StringDecoder.decodeString(""), body.toString());
                out.put(StringDecoder.decodeString(""), 0);
            }
        } catch (Throwable ignored) {
            try {
                StringDecoder.decodeString("");
                out.put(StringDecoder.decodeString(""), body.toString());
                out.put(StringDecoder.decodeString(""), 0);
            } catch (Throwable ignored2) {
            }
        }

        return out;
    }

    /**
     * 生成十六进制IV: 8字节（16位十六进制）
     *
     * @return 十六进制IV，可用于AES加密
     */
    public static String generateIv() {
        String iv = randomHex(8);
        // Eight bytes give 16 hex characters; any other result becomes null.
        return (iv != null && iv.length() == 16) ? iv : null;
    }
}
