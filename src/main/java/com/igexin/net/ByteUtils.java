/*
 * Low-level helpers for the network code: big-endian read and write of 1, 2, 4 and 8-byte integers
 * in byte arrays, and splitting and joining URLs as six-part string arrays. It also covers stream
 * copying, Base64 coding through Base64InputStream and Base64OutputStream, gzip, a 7-bit varint
 * and quiet closing. Each write method returns the number of bytes it wrote so callers can add it
 * to their offset. Reads and writes check no bounds beyond the array's own.
 */
package com.igexin.net;

import android.database.Cursor;

import app.text.StringDecoder;
import app.util.LogMessages;
import com.igexin.logging.LogFacade;
import com.igexin.push.core.LogTags;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class ByteUtils {
    public static final String TEXT = StringDecoder.decodeString("");
    public static final String EXTRA_TEXT = StringDecoder.decodeString("");

    public static final char PADDING = '=';

    public static int[] table;

    public static final int BLOCK_SIZE = 512;

    /**
     * Positions of the parts in parseUrl and buildUrl arrays: 0 scheme, 1 host, 2 port, 3
     * directory path, 4 file name, 5 query. The constants also serve as plain numbers.
     */
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;

    /**
     * Most significant byte first: 0x01020304 becomes 01 02 03 04 at pos to pos+3, and 4 is
     * returned.
     */
    public static int writeInt(int i, byte[] bytes, int pos) {
        bytes[pos] = (byte) ((i >> 24) & 0xff);
        bytes[pos + 1] = (byte) ((i >> 16) & 0xff);
        bytes[pos + 2] = (byte) ((i >> 8) & 0xff);
        bytes[pos + 3] = (byte) (i & 0xff);
        return 4;
    }

    public static int writeLong(long value, byte[] bytes, int pos) {
        bytes[pos] = (byte)((value >> 56) & 0xff);
        // Casting to int keeps the low 32 bits, so masking with 0xff still yields the right byte.
        bytes[pos+1] = (byte)((int)(value >> 48) & 0xff);
        bytes[pos + 2] = (byte) ((int) (value >> 40) & 0xff);
        bytes[pos + 3] = (byte) ((int) (value >> 32) & 0xff);
        bytes[pos + 4] = (byte) ((int) (value >> 24) & 0xff);
        bytes[pos + 5] = (byte) ((int) (value >> 16) & 0xff);
        bytes[pos + 6] = (byte) ((int) (value >> 8) & 0xff);
        bytes[pos + 7] = (byte) ((int)value & 0xff);
        return 8;
    }

    /**
     * Copies copyLen bytes from the start of bytes2 into bytes1 at offset destLen and returns
     * copyLen, matching the write methods' return convention.
     */
    public static int copyBytes(byte[] bytes2, byte[] bytes1, int destLen, int copyLen) {
        System.arraycopy(bytes2, 0, bytes1, destLen, copyLen);
        return copyLen;
    }

    /**
     * Replaces every occurrence of srcString in origString with newString, scanning left to right
     * without rescanning inserted text; any null argument gives null. Example: replaceAll("a",
     * "xy", "banana") returns "bxynxynxy".
     */
    public static String replaceAll(String srcString, String newString, String origString) {
        if (origString == null || srcString == null || newString == null)
            return null;
        if (!origString.contains(srcString))
            return origString;

        StringBuilder sb = new StringBuilder();
        String leftString = origString;
        for (;;) {
            int index = leftString.indexOf(srcString);
            if (index == -1) {
                break;
            }

            sb.append(leftString.substring(0, index));
            sb.append(newString);

            leftString = leftString.substring(index + srcString.length());
        }

        sb.append(leftString);
        return sb.toString();
    }

    /**
     * Rebuilds a URL from a parseUrl-style array and skips empty parts. A port gets a ':' before
     * it and a query a '?'. A non-empty path is followed by '/' unless it equals one fixed string.
     */
    public static String buildUrl(String[] strings) {
        StringBuilder sb = new StringBuilder();

        if (!strings[TYPE_ZERO].equals(""))
            LogMessages.appendPart(sb, strings[TYPE_ZERO], "");
        if (!strings[TYPE_ONE].equals(""))
            sb.append(strings[TYPE_ONE]);
        if (!strings[TYPE_TWO].equals("")) {
            sb.append(':');
            sb.append(strings[TYPE_TWO]);
        }
        if (!strings[TYPE_THREE].equals("")) {
            sb.append(strings[TYPE_THREE]);
            if (!strings[TYPE_THREE].equals(StringDecoder.decodeString(""))) {
                sb.append('/');
            }
        }
        if (!strings[TYPE_FOUR].equals(""))
            sb.append(strings[TYPE_FOUR]);
        if (!strings[TYPE_FIVE].equals("")) {
            sb.append('?');
            sb.append(strings[TYPE_FIVE]);
        }

        return sb.toString();
    }

    /**
     * Signed result: bytes FF FE give 0xFFFE, which the cast turns into -2.
     */
    public static short readShort(byte[] bytes, int pos) {
        return (short) (((int) bytes[pos] & 0xFF) << 8 |
                ((int) bytes[pos + 1] & 0xFF));
    }

    /**
     * Null is ignored and any failure on close is only logged; the Closeable overload below
     * catches IOException only.
     */
    public static void closeQuietly(Cursor closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
            LogFacade.debug(LogTags.TAG);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            LogFacade.debug(LogTags.TAG);
        }
    }

    /**
     * Copies in 1024-byte chunks until end of stream; neither stream is flushed or closed here.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] bytes = new byte[1024];
        int i;

        while((i = inputStream.read(bytes)) != -1)
            outputStream.write(bytes, 0, i);
    }

    /**
     * Base64-encodes the input into baout with the given encoder type; the encoder is finished
     * with flushBlock but not closed, so baout stays open.
     */
    public static void copyStreamCompressed(InputStream ps, OutputStream baout, int base64Type) throws IOException {
        Base64OutputStream base64OutputStream = new Base64OutputStream(baout, base64Type);
        copyStream(ps, base64OutputStream);
        base64OutputStream.flushBlock();
    }

    /**
     * Splits i into 7-bit groups, most significant first, and sets 0x80 on every byte except the
     * last, building up to four bytes in the int temp. Example 300: the first pass puts 44 (0x2C)
     * in the top byte, then, since 2 remains, shifts it down and sets the top bit. The second pass
     * ORs 2 into the top byte, giving temp 0x822C0000 and j 2, so the bytes are 0x82 0x2C. Zero
     * gives the single byte 0x00.
     */
    public static byte[] encodeVarint(int i) {
        int temp = 0;
        int j = 0;
        int shift;
        do {
            shift = 24;
            temp |= (i & 0x7F) << 24;
            i >>>= FLAG_ONE * 7;
            ++j;
            if (i > TYPE_ZERO)
                temp = temp >>> 8 | 0x80000000;
        } while (i > TYPE_ZERO);

        byte[] bytes = new byte[j];
        for (int k = 0; k < j; ++k) {
            bytes[k] = (byte) (temp >>> shift);
            shift -= 8;
        }

        return bytes;
    }

    /**
     * Returns null when compression fails; bout is read only after finish, so the gzip trailer is
     * included.
     */
    public static byte[] gzip(byte[] bytes) {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] res = null;
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(bout);
            gzip.write(bytes);
            gzip.finish();
            res = bout.toByteArray();
        } catch (Throwable e) {

        }
        closeQuietly(gzip);
        closeQuietly(bout);
        return res;
    }

    /**
     * Splits url into six parts, all defaulting to "": the scheme comes from the original url, the
     * rest from a lowercased copy. The scheme ends before a fixed separator, and a separator at
     * index 0 throws. The scheme and one more character are then removed.
     */
    public static String[] parseUrl(String url) {
        StringBuilder sb = new StringBuilder(url.toLowerCase());
        String[] strings = new String[6];
        for (int i = 0; i < TYPE_FIVE + FLAG_ONE; i++)
            strings[i] = "";

        int index = url.indexOf(StringDecoder.decodeString(""));
        if (index > 0) {
            strings[TYPE_ZERO] = url.substring(0, index);
            sb.delete(0, index + 1);
        } else if (index == 0)
            throw new IllegalArgumentException(StringDecoder.decodeString(""));

        if (sb.length() >= TYPE_TWO) {
            // After "//", the authority runs to the next '/' or the end. The last ':' in the whole
            // remainder splits host from port, and it throws if that ':' lies after the '/'.
            // Example: "//Host:80/a/b.html?x=1" gives host "host" and port "80" and leaves
            // "/a/b.html?x=1".
            if (sb.charAt(0) == '/' && sb.charAt(FLAG_ONE) == '/') {
                sb.delete(0, TYPE_TWO);
                int j = sb.toString().indexOf('/');
                if (j < 0)
                    j = sb.length();
                if (j != 0) {
                    int k = sb.toString().lastIndexOf(':');
                    int m;
                    if (k >= 0) {
                        if (k > j)
                            throw new IllegalArgumentException(StringDecoder.decodeString(""));
                        strings[TYPE_TWO] = sb.toString().substring(k + FLAG_ONE, j);
                        m = k;
                    } else {
                        m = j;
                    }
                    strings[FLAG_ONE] = sb.toString().substring(0, m);
                    sb.delete(0, j);
                }
            }
        }

        // Continuing the example, the last '/' is at 2, so the path is "/a", the file "b.html" and
        // the query "x=1". With the only '/' at the start, the whole rest is the path, and a '?'
        // after it throws. With no '/', all of it goes to file and query.
        if (sb.length() > TYPE_ZERO) {
            String path = sb.toString();
            int t = path.lastIndexOf('/');
            if (t > 0) {
                strings[TYPE_THREE] = path.substring(0, t);
            } else if (t == 0) {
                if (path.indexOf('?') > 0)
                    throw new IllegalArgumentException(StringDecoder.decodeString(""));
                strings[TYPE_THREE] = path;
                return strings;
            }

            if (t < path.length() - FLAG_ONE) {
                String query = path.substring(t + FLAG_ONE);
                int index2 = query.indexOf('?');
                if (index2 >= 0) {
                    strings[TYPE_FOUR] = query.substring(0, index2);
                    strings[TYPE_FIVE] = query.substring(index2 + FLAG_ONE);
                } else {
                    strings[TYPE_FOUR] = query;
                }
            }
        } else {
            // An empty remainder gets a fixed default path.
            strings[TYPE_THREE] = StringDecoder.decodeString("");
        }

        return strings;
    }

    /**
     * Writes the low 16 bits of i, high byte first, and returns 2.
     */
    public static int writeShort(int i, byte[] bytes, int pos) {
        bytes[pos] = (byte) ((i >> 8) & 0xff);
        bytes[pos + FLAG_ONE] = (byte) (i & 0xff);
        return TYPE_TWO;
    }

    /**
     * Unsigned: FF FE gives 65534.
     */
    public static int readUnsignedShort(byte[] bytes, int pos) {
        return ((int) bytes[pos] & 0xFF) << 8 |
                ((int) bytes[pos + FLAG_ONE] & 0xFF);
    }

    /**
     * Base64-decodes the whole input stream into outputStream.
     */
    public static void copyStreamDecoded(InputStream inputStream, OutputStream outputStream) throws IOException {
        copyStream(new Base64InputStream(inputStream), outputStream);
    }

    public static byte[] emptyArray(int v) {
        byte[] b = new byte[]{};
        return b;
    }

    /**
     * Reads one byte at a time; input that is not gzip data, or any other failure, gives null.
     */
    public static byte[] gunzip(byte[] bytes) {
        ByteArrayInputStream bin = new ByteArrayInputStream(bytes);
        GZIPInputStream gin = null;
        ByteArrayOutputStream bout = null;
        byte[] res = null;
        try {
            gin = new GZIPInputStream(bin);
            bout = new ByteArrayOutputStream();
            int ch;
            while ((ch = gin.read()) != -1) {
                bout.write(ch);
            }
            res = bout.toByteArray();
        } catch (Throwable e) {}
        closeQuietly(bout);
        closeQuietly(gin);
        closeQuietly(bin);
        return res;
    }

    /**
     * Writes only the low 8 bits of b and returns 1.
     */
    public static int writeByte(int b, byte[] bytes, int pos) {
        bytes[pos] = (byte) (b & 0xff);
        return FLAG_ONE;
    }

    /**
     * Inverse of writeInt: 01 02 03 04 reads back as 0x01020304.
     */
    public static int readInt(byte[] s, int offset) {
        return ((int) s[offset] & 0xFF) << 24 |
                ((int) s[offset + FLAG_ONE] & 0xFF) << 16 |
                ((int) s[offset + 2] & 0xFF) << 8 |
                ((int) s[offset + 3] & 0xFF);
    }

    /**
     * Encodes with Base64 type 0 and wraps failures in RuntimeException. Reading bout after
     * closeQuietly works because closing a ByteArrayOutputStream keeps its contents.
     */
    public static byte[] encodeBytes(byte[] bytes) throws RuntimeException {
        ByteArrayInputStream bin = new ByteArrayInputStream(bytes);
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        try {
            Base64OutputStream base64OutputStream = new Base64OutputStream(bout, TYPE_ZERO);
            copyStream(bin, base64OutputStream);
            base64OutputStream.flushBlock();
        } catch (Throwable e) {
            throw new RuntimeException(StringDecoder.decodeString(""), e);

        } finally {
            closeQuietly(bin);
            closeQuietly(bout);
        }

        return bout.toByteArray();
    }

    /**
     * Each byte is widened to long before shifting, since an int shift by 32 or more wraps and
     * would lose the high bytes.
     */
    public static long readLong(byte[] bytes, int pos) {
        return ((long) bytes[pos] & 0xFF) << 56 |
                ((long) bytes[pos + FLAG_ONE] & 0xFF) << 48 |
                ((long) bytes[pos + 2] & 0xFF) << 40 |
                ((long) bytes[pos + 3] & 0xFF) << 32 |
                ((long) bytes[pos + 4] & 0xFF) << 24 |
                ((long) bytes[pos + 5] & 0xFF) << 16 |
                ((long) bytes[pos + 6] & 0xFF) << 8 |
                ((long) bytes[pos + 7] & 0xFF);
    }

    /**
     * Base64-decodes bytes, wrapping any failure in RuntimeException.
     */
    public static byte[] decodeBytes(byte[] bytes) throws RuntimeException {
        ByteArrayInputStream bin = new ByteArrayInputStream(bytes);
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        try {
            copyStream(new Base64InputStream(bin), bout);
        } catch (Throwable e) {
            throw new RuntimeException(StringDecoder.decodeString(""), e);

        } finally {
            closeQuietly(bin);
            closeQuietly(bout);
        }

        return bout.toByteArray();
    }

    /**
     * Range 0 to 255: (byte) 0x80 gives 128.
     */
    public static int readUnsignedByte(byte[] s, int offset) {
        return (int) s[offset] & 0xFF;
    }

}
