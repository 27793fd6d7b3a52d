/*
 * Helpers for IDs, random bytes, hex output and result fields. toHexString gives two uppercase
 * digits per byte and produces RsaEncryptor's hex ciphertext. The three append methods each grow
 * one decoded key of an AuthCallback into a list joined by a separator. isNotExpired reads a
 * stored long from PrefsStore as a start time in milliseconds (0 when absent) and adds getMode()
 * hours to it; it returns true while now is at or before that end.
 */
package com.cmic.sso.sdk.util;

import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.UUID;

import com.cmic.sso.sdk.AuthCallback;
import com.cmic.sso.sdk.config.AuthConfig;

import app.text.StringDecoder;

/**
 * 编码工具类
 */
public class EncodeUtils {
    /**
     * 十六进制字符表
     */
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * 将字节数组转换为大写十六进制字符串（处理空值）
     */
    public static String toHexString(byte[] byteArray) {
        // Null gives an empty string, and an empty array also yields one through a zero-length
        // char array.
        if (byteArray == null) {
            return "";
        }
        // 创建字符数组，长度为字节数组长度的两倍
        char[] hexChars = new char[byteArray.length * 2];

        int index = 0;
        // The byte is sign-extended to int before the shift, so the 0x0F mask is required. For b =
        // -1 (0xFF), b >>> 4 is 0x0FFFFFFF, which masks to 15 ('F'); the low nibble is also 15, so
        // the output is "FF".
        for (byte b : byteArray) {
            // 无符号右移4位取高4位，并通过数组索引转换为对应字符
            hexChars[index++] = HEX_DIGITS[(b >>> 4) & 0x0F];
            // 取低4位，并通过数组索引转换为对应字符
            hexChars[index++] = HEX_DIGITS[b & 0x0F];
        }

        // 返回转换后的字符串
        return new String(hexChars);
    }

    /**
     * 生成UUID
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * 生成去除指定字符的UUID
     */
    public static String generateCompactId(){
        // String.replace removes every literal occurrence of the decoded text from the
        // 36-character UUID string.
        return generateUuid().replace(StringDecoder.decodeString(""), "");
    }

    /**
     * 生成安全的随机字节数组
     */
    public static byte[] generateRandomBytes() {
        // A new SecureRandom is created on each call and fills exactly 16 bytes.
        byte[] randomBytes = new byte[16]; // 创建16字节的随机数组
        SecureRandom secureRandom = new SecureRandom(); // 创建安全随机数生成器
        secureRandom.nextBytes(randomBytes); // 用随机数据填充数组
        return randomBytes;
    }

    /**
     * 生成经正则替换处理的UUID
     */
    public static String generateRandomId() {
        // Unlike generateCompactId, replaceAll reads the decoded text as a regular expression.
        return UUID.randomUUID().toString().replaceAll(StringDecoder.decodeString(""), "");
    }

    /**
     * A missing or empty value under the decoded key is replaced by value. Otherwise the decoded
     * separator and value are appended, so existing "a" plus "b" becomes a, then the separator,
     * then b.
     */
    public static void appendToFirstKey(AuthCallback result, String value) {
        String key = StringDecoder.decodeString("");
        if (TextUtils.isEmpty(result.getString(key, ""))) {
            result.put(key, value);
        } else {
            String existingValue = result.getString(key);
            result.put(key, existingValue + StringDecoder.decodeString("") + value);
        }
    }

    /**
     * Same append rule as appendToFirstKey, applied to another decoded key.
     */
    public static void appendToSecondKey(AuthCallback result, String value) {
        String key = StringDecoder.decodeString("");
        if (TextUtils.isEmpty(result.getString(key, ""))) {
            result.put(key, value);
        } else {
            String existingValue = result.getString(key);
            result.put(key, existingValue + StringDecoder.decodeString("") + value);
        }
    }

    /**
     * Same append rule again, for a third decoded key.
     */
    public static void appendToThirdKey(AuthCallback result, String value) {
        String key = StringDecoder.decodeString("");
        if (TextUtils.isEmpty(result.getString(key, ""))) {
            result.put(key, value);
        } else {
            String existingValue = result.getString(key);
            result.put(key, existingValue + StringDecoder.decodeString("") + value);
        }
    }

    /**
     * 判断配置是否未过期
     * @param authConfig 包含有效期配置
     */
    public static boolean isNotExpired(AuthConfig authConfig) {
        // 获取存储的创建时间，默认为0
        long createTime = PrefsStore.getLong2(StringDecoder.decodeString(""), 0L);
        // 计算配置的有效期长度（配置的小时数 × 60分钟 × 60秒 × 1000毫秒）
        long validDuration = authConfig.getMode() * 60 * 60 * 1000;
        // 计算有效期结束时间 = 创建时间 + 有效期长度
        long endOfValidity = createTime + validDuration;
        // 获取当前系统时间（毫秒级）
        long currentTime = System.currentTimeMillis();

        // 判断当前时间是否仍在有效期内（未超过有效期结束时间）
        return endOfValidity >= currentTime;
    }

}
