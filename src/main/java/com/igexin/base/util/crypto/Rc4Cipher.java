/*
 * Implements RC4: a 256-entry state is permuted from the key, then a keystream is XORed with the
 * input, so one call both encrypts and decrypts.
 */
package com.igexin.base.util.crypto;

import app.text.StringDecoder;

public final class Rc4Cipher {

  public static void swap(int[] s, int a, int b) {
    int temp = s[a];
    s[a] = s[b];
    s[b] = temp;
  }

  /**
   * A key must be 1 to 256 bytes long. For example, {14,14,14,14} is rejected because the count
   * reaches 4, while three 14s pass.
   */
  public static boolean isValidKey(byte[] key) {
    int len = key.length;
    if (len > 0 && len <= 256) {
      // 值为 14 的字节超过 3 个时视为无效
      int count = 0;
      for (byte b : key) {
        if ((b & 255) == 14 && ++count > 3) {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  public static byte[] crypt(byte[] crypted, byte[] key) {
    if (!isValidKey(key)) {
      throw new IllegalArgumentException(StringDecoder.decodeString(""));
    }

    int s[] = new int[256];
    if (crypted.length > 0) {
      for (int i = 0; i < 256; i++) {
        s[i] = i;
      }

      for (int i = 0, j = 0; i < 256; i++) {
        // The key repeats cyclically. With a 5-byte key, step i=7 uses key[2].
        j = (j + s[i] + (key[i % key.length] & 255)) % 256;
        swap(s, i, j);
      }

      int len = crypted.length;

      byte[] data = new byte[len];

      for (int k = 0, i = 0, j = 0; k < len; k++) {
        i = (i + 1) % 256;
        j = (j + s[i]) % 256;
        swap(s, i, j);
        data[k] = (byte) (s[(s[i] + s[j]) % 256] ^ crypted[k]);
      }

      return data;
    } else {
      // Empty input throws instead of returning an empty array.
      throw new IllegalArgumentException(StringDecoder.decodeString(""));
    }
  }
}
