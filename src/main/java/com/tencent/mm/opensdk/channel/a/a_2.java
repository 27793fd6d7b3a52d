/*
 * Static helpers that send a broadcast intent and convert or fetch values. The broadcast method
 * copies the caller's extras into the intent, then adds the sender's package name, a fixed version
 * number, the caller's key and timestamp, and a digest. It builds that digest by calling the
 * three-argument byte-array helper with the same key, version and package name. The Bundle
 * readers, the typed-value parser and the URL downloader stand alone; none of them throws, and
 * they log errors and return a default, null or false instead.
 */
package com.tencent.mm.opensdk.channel.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.utils.Log;
import com.tencent.mm.opensdk.utils.b;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;

public class a_2 {
    /**
     * Public, mutable holder whose fields are read only by the broadcast method below.
     */
    public static class a_3 {
        // permission prefix
        public String a;
        // broadcast action
        public String b;
        // key used for the signature
        public String c;
        // timestamp
        public long d;
        // extra values copied into the intent
        public Bundle e;
    }

    /**
     * Returns false and sends nothing when the context or request is null, or when b.b is true for
     * the action; otherwise it sends the broadcast and returns true.
     */
    public static boolean a(Context cx, a_3 req) {
        if (cx == null || req == null) {
            Log.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return false;
        }

        if (b.b(req.b)) {
            Log.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return false;
        }

        // Permission stays null when b.b is true for req.a, and the broadcast then goes out with
        // no receiver permission; otherwise it is req.a joined with a suffix.
        String permission = null;
        if (!b.b(req.a)) {
            permission = LogMessages.concat(new StringBuilder(), req.a, "");
        }

        Intent intent = new Intent(req.b);
        // Caller extras go in first, so the fixed extras written after them replace any entries
        // with the same keys.
        Bundle bundle = req.e;
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The same value is put into the extras and into the digest at the call below, so changing
        // it here changes both.
        final int brdVer = 0x26080000;
        final String pkgName = cx.getPackageName();
        intent.putExtra(StringDecoder.decodeString(""), brdVer);
        intent.putExtra(StringDecoder.decodeString(""), pkgName);
        intent.putExtra(StringDecoder.decodeString(""), req.c);
        intent.putExtra(StringDecoder.decodeString(""), req.d);
        // The digest is derived from exactly the key, version and package name placed in the
        // intent above.
        byte[] sig = a(req.c, brdVer, pkgName);
        intent.putExtra(StringDecoder.decodeString(""), sig);
        cx.sendBroadcast(intent, permission);

        Log.d(StringDecoder.decodeString(""), StringDecoder.decodeString("") + intent
            + StringDecoder.decodeString("") + permission);
        return true;
    }

    /**
     * Returns defaultValue when the bundle is null or getInt throws; Bundle.getInt itself also
     * yields defaultValue for a missing key.
     */
    public static int a(Bundle bundle, String field, int defaultValue) {
        if (bundle == null) return defaultValue;
        int ret = defaultValue;

        try {
            ret = bundle.getInt(field, defaultValue);
        } catch (Exception e) {
            Log.e(StringDecoder.decodeString(""), LogMessages.appendException("", new StringBuilder(), e));
        }

        return ret;
    }

    /**
     * Returns null when the bundle is null or the lookup throws, and logs the exception in that
     * case.
     */
    public static String a(Bundle bundle, String filed) {
        if (bundle == null) return null;

        String ret = null;
        try {
            ret = bundle.getString(filed);
        } catch (Exception e) {
            Log.e(StringDecoder.decodeString(""), LogMessages.appendException("", new StringBuilder(), e));
        }

        return ret;
    }

    /**
     * Codes 1 to 6 give Integer, Long, the string itself, Boolean, Float and Double. An unknown
     * code, or a parse failure such as code 1 with "abc", is logged and returns null.
     * Boolean.valueOf never throws, so "yes" gives false.
     */
    public static Object a(int type, String value) {
        Object ret = null;

        try {
            switch (type) {
            case 1:
                ret = Integer.valueOf(value);
                break;
            case 2:
                ret = Long.valueOf(value);
                break;
            case 3:
                ret = value;
                break;
            case 4:
                ret = Boolean.valueOf(value);
                break;
            case 5:
                ret = Float.valueOf(value);
                break;
            case 6:
                ret = Double.valueOf(value);
                break;
            default:
                Log.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                break;
            }
        } catch (Exception e) {
            Log.e(StringDecoder.decodeString(""), LogMessages.appendException("", new StringBuilder(), e));
        }

        return ret;
    }

    // Hex digest over characters 1..8 of key + version + package name + suffix
    public static byte[] a(String key, int ver, String pkgName) {

        // A null key is skipped rather than appended, because StringBuffer would otherwise append
        // the text "null". With key "abc", version 7 and package "x.y", the buffer begins
        // "abc7x.y", and the slice starts at 'b'.
        StringBuffer sb = new StringBuffer();
        if (key != null) sb.append(key);
        sb.append(ver).append(pkgName).append(StringDecoder.decodeString(""));
        final String str = sb.toString().substring(1, 9);
        // The slice is encoded with the platform default charset before hashing.
        final byte[] b = str.getBytes();

        String ret = null;
        try {
            final char hexdigits[] = {0X30, 0X31, 0X32, 0X33, 0X34, 0X35, 0X36, 0X37, 0X38, 0X39, 0X61, 0X62, 0X63, 0X64, 0X65, 0X66};

            // The algorithm name is resolved at runtime, and any failure in this block leaves ret
            // null.
            MessageDigest mdTemp = MessageDigest.getInstance(StringDecoder.decodeString(""));
            mdTemp.update(b);

            byte[] md = mdTemp.digest();
            int j = md.length;
            char[] buf = new char[j * 2];
            int k = 0;
            // Each digest byte becomes two lowercase hex characters, high nibble first. For byte
            // 0xA3 (-93), sign extension gives 0xFFFFFFA3, and >>> 4 followed by & 0xf yields 0xA,
            // so the pair is "a3".
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                buf[k++] = hexdigits[byte0 >>> 4 & 0xf];
                buf[k++] = hexdigits[byte0 & 0xf];
            }

            ret = new String(buf);
        } catch (Exception e) {
            ret = null;
        }
        // Returns the bytes of the hex text, twice the digest length, not the raw digest.
        return ret.getBytes();
    }

    /**
     * Returns null for a null or empty URL, a non-success status or any exception; otherwise it
     * returns the full response body.
     */
    public static byte[] a(String url, int connectionTimeout) {
        if (url == null || url.length() == 0) {
            Log.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return null;
        }

        HttpURLConnection conn = null;
        InputStream input = null;
        ByteArrayOutputStream baos = null;
        byte[] data = null;
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();

            if (conn != null) {
                conn.setRequestMethod(StringDecoder.decodeString(""));
                // The same timeout applies to connecting and to reading.
                conn.setConnectTimeout(connectionTimeout);
                conn.setReadTimeout(connectionTimeout);
                // Any status below 300 counts as success: 200 reads the body, while 404 is logged
                // and leaves data null.
                if (conn.getResponseCode() < 300) {
                    input = conn.getInputStream();
                    baos = new ByteArrayOutputStream();

                    int c = -1;
                    byte[] buf = new byte[1024];
                    // Reads in 1024-byte chunks and writes only c bytes, because the last chunk is
                    // usually partial.
                    while ((c = input.read(buf)) != -1) {
                        baos.write(buf, 0, c);
                    }

                    data = baos.toByteArray();
                    Log.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                } else {
                    Log.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }
                return data;
            } else {
                Log.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                return null;
            }
        } catch (MalformedURLException e) {
            Log.e(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.getMessage());
        } catch (IOException e) {
            Log.e(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.getMessage());
        } catch (Exception e) {
            Log.e(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.getMessage());
        } finally {
            // The finally block also runs after the return statements inside try, so the
            // connection and streams are released on every path and their close errors are
            // ignored.
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Throwable e) {
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (Throwable e) {
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (Throwable e) {
                }
            }
        }

        return null;
    }
}
