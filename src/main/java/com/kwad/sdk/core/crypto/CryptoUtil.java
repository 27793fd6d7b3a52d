/*
 * Provides gzip compression and decompression over byte arrays and streams, plus a javax.crypto
 * symmetric cipher. The byte-array helpers wrap their input in in-memory streams and delegate to
 * gzipCompress and gzipDecompress. Both cipher entry points lead into aesCrypt with a mode; the
 * decrypt one first turns its string key into bytes with CHARSET.
 */
package com.kwad.sdk.core.crypto;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.crash.utils.CloseUtils;

import app.text.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密算法工具类
 */
public final class CryptoUtil {

    /**
     * Resolved once when the class loads; a charset name that can't be resolved would throw at
     * that point and make the class unusable.
     */
    public static final Charset CHARSET = Charset.forName(StringDecoder.decodeString(""));

    /**
     * 压缩 byte 数据
     * @param source
     * @return byte 数据
     */
    public static byte[] gzipCompressBytes(byte[] source) throws IOException {
        ByteArrayInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            inputStream = new ByteArrayInputStream(source);
            outputStream = new ByteArrayOutputStream();
            gzipCompress(inputStream, outputStream);
            // gzipCompress has already finished and closed the gzip stream, so the buffer holds
            // the complete output, trailer included; the flush afterwards has no effect on a
            // ByteArrayOutputStream.
            byte[] out = outputStream.toByteArray();
            outputStream.flush();
            return out;
        } finally {
            CloseUtils.closeQuietly(outputStream);
            CloseUtils.closeQuietly(inputStream);
        }
    }

    /**
     * 解压缩 byte 数据
     * @param source
     * @return byte 数据
     */
    public static byte[] gzipDecompressBytes(byte[] source) throws IOException {
        ByteArrayInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            inputStream = new ByteArrayInputStream(source);
            outputStream = new ByteArrayOutputStream();
            // Input that doesn't begin with a gzip header, including an empty array, makes the
            // GZIPInputStream constructor throw an IOException, which reaches the caller.
            gzipDecompress(inputStream, outputStream);
            byte[] out = outputStream.toByteArray();
            outputStream.flush();
            return out;
        } finally {
            CloseUtils.closeQuietly(outputStream);
            CloseUtils.closeQuietly(inputStream);
        }
    }

    /**
     * 对 byte 数据进行解密
     * @param key 解密密钥
     * @param data 待解密 byte 数据
     * @return 解密后的 byte 数据
     */
    public static byte[] aesDecryptString(String key, byte[] data) {
        return aesCrypt(key.getBytes(CHARSET), data, Cipher.DECRYPT_MODE);
    }

    /**
     * 对 byte 数据进行加密
     * @param key 加密密钥
     * @param data 待加密 byte 数据
     * @return 加密后的 byte 数据
     */
    public static byte[] aesEncrypt(byte[] key, byte[] data) {
        return aesCrypt(key, data, Cipher.ENCRYPT_MODE);
    }

    public static void gzipCompress(InputStream srcStream, OutputStream outputStream) throws IOException {
        GZIPOutputStream gout = null;
        try {
            gout = new GZIPOutputStream(outputStream);
            final int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int len;
            while ((len = srcStream.read(buffer, 0, buffer.length)) != -1) {
                gout.write(buffer, 0, len);
            }
            // finish writes the gzip trailer; without it the output would be cut short and fail to
            // decompress. Closing gout also closes outputStream.
            gout.finish();
            gout.flush();
        } finally {
            CloseUtils.closeQuietly(gout);
        }
    }

    public static void gzipDecompress(InputStream srcStream, OutputStream outputStream) throws IOException {
        GZIPInputStream gin = null;
        try {
            gin = new GZIPInputStream(srcStream);
            final int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int len;
            // Copies in 1024-byte chunks until read returns -1; closing gin also closes srcStream,
            // while outputStream stays open for the caller.
            while ((len = gin.read(buffer, 0, buffer.length)) != -1) {
                outputStream.write(buffer, 0, len);
            }
        } finally {
            CloseUtils.closeQuietly(gin);
        }
    }

    /**
     * Any failure, such as an unsuitable key or corrupt input, is logged and gives an empty array
     * instead of an exception, so callers see zero bytes when the cipher fails.
     */
    public static byte[] aesCrypt(byte[] key, byte[] data, int mode) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key, StringDecoder.decodeString(""));
            Cipher cipher = Cipher.getInstance(StringDecoder.decodeString(""));
            cipher.init(mode, skeySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            KsLogger.printStackTrace(e);
            return new byte[0];
        }
    }
}
