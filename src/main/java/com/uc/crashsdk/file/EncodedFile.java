/*
 * XOR-encodes byte arrays with a repeating 8-entry key plus a 2-byte check trailer, and stores
 * strings in files in that form. writeEncodedFile and readDecodedFile round-trip text through
 * encodeBytes and decodeBytes with xorKey. compressFile gzips a file of up to 3 MiB into memory
 * and writes the result to a derived path, or back over the source.
 */
package com.uc.crashsdk.file;

import app.util.LogMessages;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPOutputStream;

public final class EncodedFile {

    /**
     * Key used by writeEncodedFile and readDecodedFile. encodeBytes and decodeBytes return null
     * unless the key has exactly 8 entries.
     */
    public static final int[] xorKey = {};
    public static final int[] fallbackKey = {};
    public static final int[] reserveKey = {};

    /**
     * Each byte is XORed with key[i % 8], and the XOR of all plaintext bytes is appended twice,
     * masked by key[0] and then key[1]. Example: plaintext {0x01, 0x02} gives a check value of
     * 0x03, so the output is 4 bytes ending in key[0]^0x03 and key[1]^0x03. An empty input yields
     * just the two masked trailer bytes.
     */
    public static byte[] encodeBytes(byte[] plain, int[] key) {
        if (plain == null || key == null || key.length != 8) return null;
        int plainLen = plain.length;
        int cipherLen = plainLen + 2;
        byte[] out;
        try {
            out = new byte[cipherLen];
            int xor = 0;
            for (int i = 0; i < plainLen; i++) {
                byte b = plain[i];
                out[i] = (byte) (key[i % 8] ^ b);
                xor ^= b;
            }
            out[plainLen + 0] = (byte) (key[0] ^ xor);
            out[plainLen + 1] = (byte) (key[1] ^ xor);
            return out;
        } catch (Exception e) {
            FileUtil2.logQuietly(e);
            return null;
        }
    }

    /**
     * Reverses encodeBytes: a 10-byte input yields 8 plaintext bytes, checked against data[8] and
     * data[9]. If either trailer byte does not match the recomputed XOR, null is returned instead
     * of the data.
     */
    public static byte[] decodeBytes(byte[] data, int[] key) {
        if (data.length - 0 < 2 || key == null || key.length != 8) return null;
        int plainLen = data.length - 2 - 0;
        byte[] out;
        try {
            out = new byte[plainLen];
            int xor = 0;
            for (int i = 0; i < plainLen; i++) {
                byte b = (byte) (data[i + 0] ^ key[i % 8]);
                out[i] = b;
                xor ^= b;
            }
            // Both sides are compared as bytes, so the sign of the int key entries does not affect
            // the check.
            if (data[plainLen + 0] != (byte) ((key[0] ^ xor) & 0xFF)) return null;
            if (data[plainLen + 1 + 0] != (byte) ((key[1] ^ xor) & 0xFF)) return null;
            return out;
        } catch (Exception e) {
            FileUtil2.logQuietly(e);
            return null;
        }
    }

    /**
     * Any existing file is deleted first, then the content's bytes in the platform default charset
     * are encoded and written. Returns false if the file cannot be opened, encoding returns null,
     * or the write throws.
     */
    public static boolean writeEncodedFile(String path, String content) {
        FileOutputStream fos = null;
        try {
            File f = new File(path);
            if (f.exists()) f.delete();
            fos = new FileOutputStream(f);
        } catch (Throwable e) {
            FileUtil2.logQuietly(e);
        }
        if (fos == null) return false;
        byte[] encoded = encodeBytes(content.getBytes(), xorKey);
        if (encoded == null) {
            FileUtil2.closeQuietly(fos);
            return false;
        }
        boolean ok = false;
        try {
            fos.write(encoded);
            ok = true;
        } catch (Throwable e) {
            FileUtil2.logQuietly(e);
        } finally {
            FileUtil2.closeQuietly(fos);
        }
        return ok;
    }

    /**
     * Returns null for a missing file, a failed check or an empty plaintext. One trailing newline
     * is dropped, so stored "abc\n" reads back as "abc".
     */
    public static String readDecodedFile(String path) {
        File f = new File(path);
        if (!f.exists()) return null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            byte[] data = new byte[(int) f.length()];
            fis.read(data);
            // The stream is closed before decoding; the finally block closes it again.
            FileUtil2.closeQuietly(fis);
            byte[] decoded = decodeBytes(data, xorKey);
            if (decoded != null && decoded.length > 0) {
                int last = decoded.length - 1;
                return decoded[last] == '\n' ? new String(decoded, 0, last) : new String(decoded);
            }
            return null;
        } catch (Exception e) {
            FileUtil2.logQuietly(e);
            return null;
        } finally {
            FileUtil2.closeQuietly(fis);
        }
    }

    /** Compresses a file if enabled. Returns the path of the resulting file (may be the same). */
    public static String compressFile(String srcPath, String outNameBuilder, boolean enable) {
        // The source path is returned unchanged when compression is disabled, the path is blank,
        // the file is missing or over 3145728 bytes (3 MiB), or it reads as empty.
        if (!enable) return srcPath;
        if (FileUtil2.isBlank(srcPath)) return srcPath;
        File srcFile = new File(srcPath);
        if (!srcFile.exists() || srcFile.length() > 3145728) return srcPath;

        byte[] data = FileUtil2.readBytes(srcFile);
        if (data == null || data.length <= 0) return srcPath;

        String outPath = srcPath;
        boolean didGzip = false;

        if (enable) {
            ByteArrayOutputStream bos = null;
            GZIPOutputStream gzos = null;
            try {
                bos = new ByteArrayOutputStream();
                gzos = new GZIPOutputStream(bos);
                gzos.write(data);
                // The gzip trailer is written when gzos is closed in the finally block, which runs
                // before toByteArray. Closing a ByteArrayOutputStream has no effect, so closing
                // bos first does not lose that output.
                bos.flush();
            } catch (Throwable e) {
                FileUtil2.logQuietly(e);
            } finally {
                FileUtil2.closeQuietly(bos);
                FileUtil2.closeQuietly(gzos);
            }
            try {
                data = bos.toByteArray();
                didGzip = true;
            } catch (Throwable e) {
                FileUtil2.logQuietly(e);
                didGzip = false;
            }
            if (didGzip && data != null && data.length > 0) {
                // The output path is built from srcPath and outNameBuilder by
                // LogMessages.concatTwo.
                outPath = LogMessages.concatTwo(srcPath, outNameBuilder);
            } else {
                return srcPath;
            }
        }

        if (didGzip) {
            String targetPath = outPath;
            // If the derived path equals only the source's file name, the data is first written to
            // another path and then renamed over the deleted source. The result of renameTo is not
            // checked.
            boolean overwriting = outPath.equals(srcFile.getName());
            if (overwriting) targetPath = LogMessages.concatTwo("", outPath);

            File out = new File(targetPath);
            boolean ok = false;
            if (FileUtil2.writeBytes(out, data)) {
                ok = true;
                if (overwriting) {
                    srcFile.delete();
                    out.renameTo(srcFile);
                }
            }
            // If the write fails, this falls through and returns the source path.
            if (ok) return outPath;
        }

        return srcPath;
    }
}
