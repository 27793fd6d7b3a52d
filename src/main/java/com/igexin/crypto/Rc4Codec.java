/*
 * Implements the RC4 stream cipher. crypt validates the key and data, builds a 256-entry
 * permutation from the key, then XORs each data byte with a generated keystream byte, so running
 * it twice with the same key restores the input. The String overloads turn the key into bytes with
 * the platform default charset and then delegate.
 */
package com.igexin.crypto;

import app.text.StringDecoder;

public final class Rc4Codec {
    public static final String LABEL = StringDecoder.decodeString("");

    public static String defaultKey() {
        return null;
    }

    public static void swap(int[] array, int i, int j) {
        int t = array[i];
        array[i] = array[j];
        array[j] = t;
    }

    /**
     * Accepts 1 to 256 key bytes; a null key throws NullPointerException when key.length is read.
     */
    public static boolean isValidKey(byte[] key) {
        int keyLen = key.length;
        if (keyLen <= 0 || keyLen > 256) {
            return false;
        }

        // Keys holding the byte value 14 more than three times are rejected.
        int count = 0;
        for (byte b : key) {
            // Masking with 0xff compares the unsigned byte value, and the pre-increment makes the
            // fourth occurrence fail: three 14s return true, four return false.
            if ((b & 0xff) == 14 && ++count > 3) {
                return false;
            }
        }

        return true;
    }

    public static byte[] crypt(byte[] data, String key) {
        return crypt(data, key.getBytes());
    }

    public static byte[] cryptText(byte[] data, String key) {
        return crypt(data, key.getBytes());
    }

    /**
     * Throws IllegalArgumentException for an invalid key or empty data; the state table is rebuilt
     * on every call, so separate calls share nothing.
     */
    public static byte[] crypt(byte[] data, byte[] key) {
        if (!isValidKey(key)) {
            throw new IllegalArgumentException(StringDecoder.decodeString(""));
        }

        int dataLen = data.length;
        if (dataLen <= 0) {
            throw new IllegalArgumentException(StringDecoder.decodeString(""));
        }

        int[] state = new int[256];
        int i;
        for (i = 0; i < 256; i++) {
            state[i] = i;
        }

        // Key scheduling: permute the state with the key bytes.
        i = 0;
        for (int k = 0; k < 256; k++) {
            // key[k % key.length] repeats short keys; a 5-byte key is used for k=0..4 and again
            // from k=5.
            i = (i + state[k] + (key[k % key.length] & 0xff)) % 256;
            swap(state, k, i);
        }

        // Keystream generation, XORed into the data.
        byte[] result = new byte[dataLen];
        int idx = 0, jdx = 0;
        for (int n = 0; n < dataLen; n++) {
            idx = (idx + 1) % 256;
            jdx = (jdx + state[idx]) % 256;
            swap(state, idx, jdx);

            int t = (state[idx] + state[jdx]) % 256;
            // The keystream byte state[t] is XORed with the input byte, and the (byte) cast keeps
            // the low 8 bits.
            result[n] = (byte) (state[t] ^ data[n]);
        }

        return result;
    }
}
