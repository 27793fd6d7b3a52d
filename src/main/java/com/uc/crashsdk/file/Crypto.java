/*
 * Holds byte-level cipher helpers and HTTP transfer helpers for the crash SDK. The encrypt,
 * encryptRaw and cryptBytes calls all go through aesCrypt, which builds a javax.crypto Cipher with
 * a fixed 16-byte IV and can prepend a length header made by prependLengthHeader. For uploads,
 * uploadFileWithRetry calls uploadFile up to twice; uploadFile reads the whole file with
 * readFileBytes and passes the bytes to uploadBytes, which wraps them in a text header and footer
 * and POSTs them. postBytes is a separate request helper that returns the response body instead of
 * a success flag.
 */
package com.uc.crashsdk.file;

import app.text.StringDecoder;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {
    public static String tag = "";

    /**
     * Encrypts {@code data} with {@code key}, first prepending a 16-byte header
     * (little-endian length followed by 12 zero bytes). Returns the ciphertext.
     */
    public static byte[] encrypt(byte[] data, byte[] key)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        return aesCrypt(data, key, true, false);
    }

    /**
     * Same cipher path as encrypt but with rawFlag set, so the bytes are encrypted exactly as
     * given, with no length header.
     */
    public static byte[] encryptRaw(byte[] data, byte[] key)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        return aesCrypt(data, key, true, true);
    }

    /**
     * Never adds a header, in either direction. Decrypting output from encrypt therefore returns
     * the 16 header bytes followed by the data, and the caller must skip them.
     */
    public static byte[] cryptBytes(byte[] data, byte[] key, boolean encrypt)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        return aesCrypt(data, key, encrypt, true);
    }

    /**
     * Returns false without contacting the server when the path is not a regular file or the file
     * is empty. Any exception while reading or sending is logged and reported as false.
     */
    public static boolean uploadFile(File file, String filename, String url) {
        byte[] body;
        try {
            body = readFileBytes(file);
            if (body == null || body.length == 0) return false;
            return uploadBytes(body, filename, url);
        } catch (Exception e) {
            FileUtil2.logQuietly(e);
            return false;
        }
    }

    /**
     * A new Cipher is created on every call, and failures from getInstance, init or doFinal
     * propagate to the caller. Because the IV is fixed, the same key and input always produce the
     * same output. The header is added only when encrypting with rawFlag false; decryption never
     * strips it.
     */
    public static byte[] aesCrypt(byte[] data, byte[] key, boolean encrypt,
                                  boolean rawFlag)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        IvParameterSpec iv = new IvParameterSpec(new byte[]{
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
        });
        String transform = StringDecoder.decodeString("");
        SecretKeySpec keySpec = new SecretKeySpec(key, StringDecoder.decodeString(""));
        Cipher cipher = Cipher.getInstance(transform);
        cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, keySpec, iv);
        if (encrypt) {
            if (!rawFlag) {
                // The header is added before doFinal, so it ends up inside the ciphertext.
                data = prependLengthHeader(data);
            }
            return cipher.doFinal(data);
        }
        return cipher.doFinal(data);
    }

    /**
     * Output is 16 bytes longer than the input. Example: a 300-byte input (0x12C) gives
     * out[0]=0x2C, out[1]=0x01, out[2]=0, out[3]=0, then twelve zero bytes, then the 300 data
     * bytes, for 316 bytes in total.
     */
    public static byte[] prependLengthHeader(byte[] data) {
        byte[] out = new byte[data.length + 16];
        // 4-byte little-endian length
        int len = data.length;
        out[0] = (byte) ((len >> 0) & 0xFF);
        out[1] = (byte) ((len >> 8) & 0xFF);
        out[2] = (byte) ((len >> 16) & 0xFF);
        out[3] = (byte) ((len >> 24) & 0xFF);
        // remaining 12 bytes are zero (already 0)
        for (int i = 4; i < 16; i++) out[i] = 0;
        System.arraycopy(data, 0, out, 16, data.length);
        return out;
    }

    public static byte[] emptyBytes() {
        return new byte[]{};
    }

    /**
     * Sends body with 5-second connect and read timeouts. Returns the full response body only on
     * HTTP 200; any other status, and any Throwable, returns null. Errors are logged only when
     * logErrors is true.
     */
    public static byte[] postBytes(String url, byte[] body, boolean logErrors) {
        HttpURLConnection conn = null;
        OutputStream os = null;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod(StringDecoder.decodeString(""));
            conn.setUseCaches(false);
            conn.setRequestProperty(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            // The body length is sent as decimal text; for example, a 42-byte body gives "42".
            conn.setRequestProperty(StringDecoder.decodeString(""), String.valueOf(body.length));
            os = conn.getOutputStream();
            os.write(body);
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
                byte[] buf = new byte[1024];
                // available() only sizes the initial buffer; the loop below still reads until end
                // of stream.
                baos = new ByteArrayOutputStream(is.available());
                int n;
                while ((n = is.read(buf)) != -1) baos.write(buf, 0, n);
                return baos.toByteArray();
            }
        } catch (Throwable e) {
            if (logErrors) FileUtil2.logQuietly(e);
        } finally {
            // The finally block closes the streams and disconnects on every path, including after
            // the early return of the response body.
            FileUtil2.closeQuietly(os);
            FileUtil2.closeQuietly(is);
            FileUtil2.closeQuietly(baos);
            if (conn != null) {
                try { conn.disconnect(); } catch (Throwable e) { /* swallow */ }
            }
        }
        return null;
    }

    /**
     * Returns null when the path is not a regular file. The size is taken once from file.length()
     * and cast to int. If the stream ends early, the rest of the array stays zero. If an exception
     * occurs, the partly filled array is returned, or null if it failed before allocation.
     */
    public static byte[] readFileBytes(File file) {
        if (!file.isFile()) return null;
        FileInputStream in = null;
        BufferedInputStream bis = null;
        byte[] data = null;
        try {
            int len = (int) file.length();
            in = new FileInputStream(file);
            bis = new BufferedInputStream(in);
            data = new byte[len];
            int offset = 0;
            // A single read may return fewer bytes than requested, so the loop continues until len
            // bytes are read or end of stream is reached.
            while (offset < len) {
                int n = bis.read(data, offset, len - offset);
                if (-1 == n) break;
                offset += n;
            }
            return data;
        } catch (Exception e) {
            FileUtil2.printError(e);
            return data;
        } finally {
            FileUtil2.closeQuietly(bis);
            FileUtil2.closeQuietly(in);
        }
    }

    /**
     * At most two attempts are made, with no delay between them. Each attempt re-reads the file,
     * and a debug message naming the file is logged after each failed attempt.
     */
    public static boolean uploadFileWithRetry(File file, String filename, String url) {
        final int MAX = 2;
        int attempt = 0;
        while (attempt < MAX) {
            if (uploadFile(file, filename, url)) return true;
            CrashLog.logDebug(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(filename).toString());
            attempt++;
        }
        return false;
    }

    /**
     * Uses longer timeouts than postBytes: 10 s to connect and 60 s to read. Returns true on HTTP
     * 200 once the response has been read; a non-200 status returns false, and a Throwable is
     * printed and also yields false.
     */
    public static boolean uploadBytes(byte[] data, String filename, String url) {
        CrashLog.clearLog(new StringBuilder(StringDecoder.decodeString("")).append(url).toString());
        HttpURLConnection conn = null;
        OutputStream os = null;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(60000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod(StringDecoder.decodeString(""));
            conn.setUseCaches(false);
            // Body header pieces
            StringBuilder header = new StringBuilder();
            header.append(StringDecoder.decodeString(""));
            header.append(StringDecoder.decodeString(""));
            header.append(StringDecoder.decodeString(""));
            header.append(filename);
            header.append(StringDecoder.decodeString(""));
            header.append(StringDecoder.decodeString(""));
            // CRLF ends the text header, so the raw file bytes begin right after it.
            header.append("\r\n");
            String footer = StringDecoder.decodeString("");
            // The length is taken from the string lengths plus the data bytes. For example, a
            // 40-char header, a 10-char footer and 1000 data bytes give 1050, which is sent as a
            // request property.
            int totalLen = header.length() + footer.length() + data.length;

            conn.setRequestProperty(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            conn.setRequestProperty(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(filename).toString());
            conn.setRequestProperty(StringDecoder.decodeString(""), String.valueOf(totalLen));
            os = conn.getOutputStream();
            // The header, the data and the footer are written in that order and must match the
            // length announced above.
            os.write(header.toString().getBytes());
            os.write(data);
            os.write(footer.getBytes());
            int code = conn.getResponseCode();
            CrashLog.logDebug(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(code).toString());
            if (code == 200) {
                is = conn.getInputStream();
                byte[] buf = new byte[1024];
                baos = new ByteArrayOutputStream(is.available());
                int n;
                while ((n = is.read(buf)) != -1) baos.write(buf, 0, n);
                byte[] resp = baos.toByteArray();
                if (resp != null) {
                    CrashLog.logDebug(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(new String(resp)).toString());
                    return true;
                }
            }
            return false;
        } catch (Throwable t) {
            FileUtil2.printError(t);
        } finally {
            FileUtil2.closeQuietly(os);
            FileUtil2.closeQuietly(is);
            FileUtil2.closeQuietly(baos);
            if (conn != null) {
                try { conn.disconnect(); } catch (Throwable e) { /* swallow */ }
            }
        }
        // Reached only after a Throwable has been caught and printed.
        return false;
    }

    /**
     * Copies exactly four bytes from value into buf starting at offset; for example, offset 8
     * fills buf[8] to buf[11]. The assert is checked only when assertions are enabled. An offset
     * that runs past the end of buf throws ArrayIndexOutOfBoundsException.
     */
    public static void writeIntAt(byte[] buf, int offset, byte[] value) {
        assert value.length == 4;
        int i = 0;
        while (i < 4) {
            buf[i + offset] = value[i];
            i++;
        }
    }
}
