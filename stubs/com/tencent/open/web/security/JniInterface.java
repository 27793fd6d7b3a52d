package com.tencent.open.web.security;

/**
 * Stand-in for the QQ Connect SDK's native cipher (the SDK is not served, and its native library is not here): it
 * never loads, so the SDK keeps to its plain-Java paths; a decryption gives nothing.
 */
public class JniInterface {
    public static boolean ೞ = false;

    public static void ೞ() {
    }

    public static String d1(String cipherText) {
        return null;
    }

    public static String d2(String cipherText) {
        return null;
    }
}
