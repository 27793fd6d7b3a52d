package com.kwad.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Stand-in for the KS ad SDK's hash helper (not in the tree, not served): MD5 of a text or a file, in hex. */
public final class HashUtils {
  private HashUtils() {
  }

  private static MessageDigest md5() {
    try {
      return MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  private static String hex(byte[] digest) {
    return String.format("%032x", new BigInteger(1, digest));
  }

  public static String hash(String text) {
    return hex(md5().digest(text.getBytes(StandardCharsets.UTF_8)));
  }

  /** The file's MD5, or null when it cannot be read. */
  public static String md5(File file) {
    MessageDigest digest = md5();
    try (InputStream in = new FileInputStream(file)) {
      byte[] buffer = new byte[8192];
      int count;
      while ((count = in.read(buffer)) != -1) {
        digest.update(buffer, 0, count);
      }
      return hex(digest.digest());
    } catch (IOException e) {
      return null;
    }
  }
}
