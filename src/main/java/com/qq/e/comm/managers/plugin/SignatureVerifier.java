/*
 * Checks a file against a base64 signature. It hashes the file, decrypts the signature with a
 * built-in public key, and compares the decrypted text with the hex digest. The key is parsed once
 * in the constructor, and Holder.INSTANCE supplies a shared instance, created when Holder is first
 * used. verifyFile computes the digest through HexEncoder and passes it to verify.
 */
package com.qq.e.comm.managers.plugin;

import android.text.TextUtils;
import android.util.Base64;

import app.text.StringDecoder;

import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 签名校验器
 */
public class SignatureVerifier {

  public static final byte[] EMPTY_BYTES = {};
  public PublicKey publicKey;

  /**
   * False when the constructor could not parse the key; verify then rejects everything.
   */
  public final boolean available;
  
  public static final class Holder {
    public static final SignatureVerifier INSTANCE = new SignatureVerifier();
  }

  /**
   * Any Throwable from key parsing is swallowed, leaving publicKey null and available false, so
   * construction itself never fails.
   */
  public SignatureVerifier() {
    boolean available = false;
    try {
      publicKey = parsePublicKey(StringDecoder.decodeString(""));
      available = true;
    } catch (Throwable e) {
    }
    this.available = available;
  }

  /**
   * Decrypts the signature with the public key and compares the result with the expected hex digest.
   *
   * @param signature base64 encoded signature
   * @param hex       expected hex digest
   * @return whether both match; false if no public key could be loaded
   */
  public boolean verify(String signature, String hex) {
    // An empty digest, such as the one verifyFile passes after a read or hash failure, is rejected
    // before any decryption.
    if (TextUtils.isEmpty(hex)) {
      return false;
    }
    if (!available) {
      return false;
    }
    String decrypt = null;
    if (publicKey != null) {
      byte[] sourceByte = Base64.decode(signature, Base64.DEFAULT);

      try {
        Cipher cipher = Cipher.getInstance(new String(EMPTY_BYTES, StringDecoder.decodeString(""))); //NON-NLS
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        // The decrypted bytes are decoded and trimmed, so surrounding whitespace in the signed
        // text doesn't break the comparison.
        decrypt = new String(cipher.doFinal(sourceByte),
                StringDecoder.decodeString("")).trim(); //NON-NLS
      } catch (Throwable ignored) {
        GDTLogger.d(StringDecoder.decodeString(""));
      }
    }
    // decrypt stays null when decryption throws, and hex.equals(null) is false, so any failure
    // reads as a mismatch.
    boolean ret = hex.equals(decrypt);
    GDTLogger.d(StringDecoder.decodeString("") + ret + StringDecoder.decodeString("") + hex + StringDecoder.decodeString("") + decrypt); //NON-NLS
    return ret;
  }

  /**
   * Returns false for a null or missing file; if opening, reading or hashing throws, digestHex
   * stays empty and verify rejects it.
   */
  public boolean verifyFile(String signature, File file) {
    if (file == null || !file.exists()) {
      return false;
    }
    String digestHex = "";
    if (file.exists()) {
      FileInputStream fis = null;
      try {
        MessageDigest digest = MessageDigest.getInstance(StringDecoder.decodeString("")); //NON-NLS
        fis = new FileInputStream(file);
        byte[] buffer = new byte[16384];
        // Reads in 16 KB chunks until read returns 0 or -1, feeding each chunk into the digest.
        do {
          int i = fis.read(buffer);
          if (i <= 0) {
            break;
          }
          digest.update(buffer, 0, i);
        } while (true);
        digestHex = HexEncoder.toHex(digest.digest());
      } catch (Exception e) {
      } finally {
        if (fis != null) {
          try {
            fis.close();
          } catch (Exception e) {
          }
        }
      }
    }
    return verify(signature, digestHex);
  }

  /**
   * Parses an X.509 encoded public key.
   *
   * @param encPublicKey PublicKey 序列化后再 base64 的结果
   * @return PublicKey
   * @throws Exception if the key can't be parsed
   */
  public final PublicKey parsePublicKey(String encPublicKey) throws Exception {

    // The three expected failures are rethrown as a plain Exception; any other runtime exception
    // propagates unchanged, and the constructor catches both.
    try {

      byte[] publicBytes = Base64.decode(encPublicKey, Base64.DEFAULT);

      X509EncodedKeySpec x509 = new X509EncodedKeySpec(publicBytes);

      KeyFactory keyFactory = KeyFactory
              .getInstance(StringDecoder.decodeString(""));

      return keyFactory.generatePublic(x509);

    } catch (NoSuchAlgorithmException e) {
      throw new Exception(StringDecoder.decodeString(""));
    } catch (InvalidKeySpecException e) {
      throw new Exception(StringDecoder.decodeString(""));

    } catch (NullPointerException e) {
      throw new Exception(StringDecoder.decodeString(""));

    }
  }
}
