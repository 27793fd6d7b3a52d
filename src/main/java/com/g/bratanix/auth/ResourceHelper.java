/*
 * Small Android helpers for looking up a resource id by name, reading the first four bytes of a
 * stream as uppercase hex, and mapping status strings onto a normalized form. isStatusOk and
 * isStatusInList both compare the output of normalizeStatus against fixed values.
 */
package com.g.bratanix.auth;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.text.StringDecoder;

import java.io.IOException;
import java.io.InputStream;

@Deprecated
public class ResourceHelper {

    /**
     * Resolves the name within this app's package under a fixed resource type;
     * Resources.getIdentifier returns 0 when no match exists.
     */
    public static int getResourceId(String resourceName, Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String decodeString = StringDecoder.decodeString("");
        return context.getResources().getIdentifier(resourceName, decodeString, applicationInfo.packageName);
    }


    public static String readHexFromStream(InputStream inputStream) {
        String hexString;
        try {
            // Reads at most four bytes in one read call. Bytes not filled stay zero and render as
            // "00", so a two-byte stream holding 0x0A and 0xFF gives "0AFF0000".
            byte[] bArr = new byte[4];
            inputStream.read(bArr, 0, bArr.length);
            hexString = toHexString(bArr);
        } catch (Exception e) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                }
            }
            return null;
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                }
            }
            throw th;
        }
        // The stream is closed on every path: on Exception (returning null), on other Throwables
        // (rethrown), and here after success.
        try {
            inputStream.close();
        } catch (IOException e2) {
        }
        return hexString;
    }


    public static String toHexString(byte[] bArr) {
        StringBuilder sb = new StringBuilder();
        if (bArr != null && bArr.length > 0) {
            for (int i = 0; i < bArr.length; i++) {
                // Masking with 255 turns a signed byte into 0 to 255, so -1 becomes "FF" rather
                // than a negative value.
                String upperCase = Integer.toHexString(bArr[i] & 255).toUpperCase();
                // Single-digit values get a leading zero, so 10 becomes "0A" and every byte takes
                // exactly two characters.
                if (upperCase.length() < 2) {
                    sb.append(0);
                }
                sb.append(upperCase);
            }
            System.out.println(sb.toString());
            return sb.toString();
        }
        // A null or empty array gives null, not an empty string.
        return null;
    }

    public static boolean isStatusOk(String str) {
        return normalizeStatus(str).equals(StringDecoder.decodeString(""));
    }

    public static boolean isStatusInList(String str) {
        String normalizeStatus = normalizeStatus(str);
        return normalizeStatus.equals(StringDecoder.decodeString("")) || normalizeStatus.equals(StringDecoder.decodeString("")) || normalizeStatus.equals(StringDecoder.decodeString("")) || normalizeStatus.equals(StringDecoder.decodeString(""));
    }


    /**
     * Tests exact matches and prefixes in a fixed order and returns the decoded form of the first
     * branch that applies. str must be non-null, because startsWith is called on it.
     */
    public static String normalizeStatus(String str) {
        return StringDecoder.decodeString(!StringDecoder.decodeString("").equals(str) && !str.startsWith(StringDecoder.decodeString("")) ? str.startsWith(StringDecoder.decodeString("")) ? "" : (!StringDecoder.decodeString("").equals(str) && !str.startsWith(StringDecoder.decodeString(""))) ? (!StringDecoder.decodeString("").equals(str) && !str.startsWith(StringDecoder.decodeString(""))) ? (!StringDecoder.decodeString("").equals(str) && !str.startsWith(StringDecoder.decodeString(""))) ? "" : "" : "" : "" : "");
    }
}
