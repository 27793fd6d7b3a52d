package com.velbeno.kuaishou.addfp.android.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the device-fingerprint library's storage helpers (not in the tree, not served): AES with the given key
 * (null where the key or data can't be used), and the shared or app-private external folder.
 */
public final class StorageUtils {
  private StorageUtils() {
  }

  public static byte[] encryptSafely(byte[] data, byte[] key) {
    return crypt(Cipher.ENCRYPT_MODE, data, key);
  }

  public static byte[] decryptSafely(byte[] data, byte[] key) {
    return crypt(Cipher.DECRYPT_MODE, data, key);
  }

  private static byte[] crypt(int mode, byte[] data, byte[] key) {
    try {
      Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
      cipher.init(mode, new SecretKeySpec(key, "AES"));
      return cipher.doFinal(data);
    } catch (Exception e) {
      return null;
    }
  }

  /** The shared external storage folder, or the app's own external folder when private is asked for. */
  public static File getExternalStorageDir(Context context, boolean appPrivate) {
    return appPrivate ? context.getExternalFilesDir(null) : Environment.getExternalStorageDirectory();
  }
}
