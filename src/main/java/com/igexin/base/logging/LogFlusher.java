/*
 * Runs one background scheduler that periodically appends each registered LogFile's buffered lines
 * to its file in encrypted form. The first write to a file creates a new 128-bit key. The file
 * starts with that key encrypted under an embedded RSA public key, followed by a random 16-byte
 * IV. Later writes continue the cipher chain from the file's last 16 bytes. The raw key is stored
 * RC4-encrypted in shared preferences, keyed by the MD5 of the file's absolute path, so later
 * flushes can reuse it.
 */
package com.igexin.base.logging;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.igexin.base.api.SharedPreferencesManager;
import com.igexin.base.util.IOUtils;
import com.igexin.base.util.StringUtil;
import com.igexin.base.util.crypto.Rc4Cipher;

import app.text.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogFlusher implements Runnable {
  public static LogFlusher instance;

  public final List<LogFile> entries = new CopyOnWriteArrayList<>();

  public LogFlusher() {
    // Creating the singleton starts a single-thread scheduler that calls run every 5 seconds,
    // after an initial 5-second delay.
    Executors.newScheduledThreadPool(1).scheduleWithFixedDelay(this, 5, 5, TimeUnit.SECONDS);
  }

  public static synchronized LogFlusher getInstance() {
    if (instance == null) {
      instance = new LogFlusher();
    }
    return instance;
  }

  // 将缓存的日志加密后追加写入文件
  public static boolean flushEntries(LogFile entry) {
    // Returns true when there is nothing to write, when the lock comes back invalid, or after a
    // write. Returns false when the file can't be created or used, or when setting up the cipher
    // fails; any other throwable is swallowed, and the method also returns false.
    try {
      String file = entry.expandDatePattern(entry.path);
      File f = new File(file);
      if (!f.exists()) {
        File dir = f.getParentFile();

        // If the parent folder or the file cannot be created, the flush gives up with false.
        if (!((dir.exists() || dir.mkdirs()) && f.createNewFile())) {
          return false;
        }
      }

      if (!f.isFile()) {
        return false;
      }

      StringBuilder buff = new StringBuilder();

      List<String> lines = entry.lines;
      // Lines are removed before any write, and they are not put back if a later step fails.
      while (lines.size() > 0) {
        String log = lines.remove(0);
        buff.append(log).append("\r\n");
      }
      if (buff.length() <= 0) {
          return true;
      }

      RandomAccessFile raf = new RandomAccessFile(f, StringDecoder.decodeString(""));
      FileLock lock = null;

      try {
        // Blocks until an exclusive lock on the whole file is held, so other processes using the
        // same file don't interleave headers or blocks.
        lock = raf.getChannel().lock();
        if (lock != null && lock.isValid()) {
          //获取待写入的日志字符串
          String filedataString = buff.toString();

          String password = entry.secret;
          boolean isCreateSecretKeyNeeded = false;

          String hexKey;
          String abspath = StringUtil.getMD5(f.getAbsolutePath());

          JSONObject jsonObjectLocal = null;
          try {
        	JSONObject ObjectLocal = new JSONObject(SharedPreferencesManager.get(
                  StringDecoder.decodeString("")).getParam(
                  StringDecoder.decodeString(""), "").toString());
            jsonObjectLocal = ObjectLocal;

            // If no key is stored for this path, getString throws JSONException, which leads to
            // key regeneration below.
            hexKey = ObjectLocal.getString(abspath);

          } catch (JSONException e) {
            hexKey = "";
          }

          byte[] keyBytes;
          if (!TextUtils.isEmpty(hexKey)) { // 存在key
        	String pidString = !TextUtils.isEmpty(password)? password : StringDecoder.decodeString("");
            keyBytes =
                Rc4Cipher.crypt(
                    StringUtil.hexStringToBytes(hexKey),
                    pidString.getBytes());
          } else {  // 重新生成
        	KeyGenerator keyGenerator = KeyGenerator.getInstance(StringDecoder.decodeString(""));
            keyGenerator.init(128);
            keyBytes = keyGenerator.generateKey().getEncoded();

            // Content written under an old key can't be continued with a new one, so the file is
            // emptied and a fresh header is written.
            if (f.length() > 0) {
              raf.setLength(0);
            }

            isCreateSecretKeyNeeded = true;
          }

          final byte[] filediv = new byte[16];
          OutputStream cos = null;
          try {
            try {
              SecretKeySpec skey = new SecretKeySpec(keyBytes, StringDecoder.decodeString(""));
              // An empty file gets a header made of the RSA-encrypted hex key followed by 16
              // random IV bytes; the log data then follows.
              if (raf.length() == 0) {
            	//获取logfile的字节密钥，十六进制处理后进行转换为字符串并进行公钥加密
                String seed = StringUtil.bytesToHexString(skey.getEncoded());

                KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decodeString(""));
                String publicKey = StringDecoder.decodeString("");
                String t = StringDecoder.decodeString("");
                byte[] decodedKey = Base64.decode(publicKey, Base64.DEFAULT);
                X509EncodedKeySpec x509 = new X509EncodedKeySpec(decodedKey);
                RSAPublicKey pubKey = (RSAPublicKey) keyFactory.generatePublic(x509);
                Cipher rsaCipher = Cipher.getInstance(t);
                rsaCipher.init(Cipher.ENCRYPT_MODE, pubKey);
                byte[] encryptedKey = rsaCipher.doFinal(seed.getBytes(StringDecoder.decodeString("")));
                raf.write(encryptedKey);
                SecureRandom ivSeed = new SecureRandom();
                ivSeed.nextBytes(filediv);
                raf.write(filediv);
              } else { // 非首次写
                // A file shorter than 0x90 (144) bytes throws here; the catch at 242 turns that
                // into false.
                if (raf.length() < 0x90) {
                  throw new IllegalArgumentException(StringDecoder.decodeString(""));
                }
                // A partial trailing block is cut off. For example, a length of 150 gives 150 % 16
                // = 6, so the file becomes 144 bytes and reading starts at 128.
                if (raf.length() % 16 != 0) {
                  int exceedLen = (int) (raf.length() % 16);

                  if (exceedLen < 16 && exceedLen > 0) {
                    raf.setLength(raf.length() - exceedLen);
                  }
                  raf.seek(raf.length() - 16);
                } else {
                  raf.seek(raf.length() - 16);
                }

                // The last 16 bytes become the IV, which continues the chain. The read also leaves
                // the file position at the end, so the stream opened on the same descriptor
                // appends there.
                raf.read(filediv);
              }
              Cipher cipher = Cipher.getInstance(StringDecoder.decodeString(""));
              cipher.init(
                  Cipher.ENCRYPT_MODE, skey, new IvParameterSpec(filediv));

              cos = new CipherOutputStream(new FileOutputStream(raf.getFD()), cipher);
            } catch (Throwable e3) {
              e3.printStackTrace();
              return false;
            }

            // 准备写文件
            cos.write(filedataString.getBytes(StringDecoder.decodeString("")));
          } catch (IOException e) {
            e.printStackTrace();
          } finally {
            // Closing the cipher stream writes the final padded block; until then the tail of the
            // data is not on disk.
            IOUtils.close(cos);
          }

          // The key is saved only after the data is written, RC4-encrypted with the password, or
          // with the default string when secret is empty.
          if (isCreateSecretKeyNeeded) {   // 重新生成 key，则保存 key
            if (jsonObjectLocal == null) {
              jsonObjectLocal = new JSONObject();
            }

            jsonObjectLocal.put(abspath,StringUtil.bytesToHexString(Rc4Cipher.crypt(keyBytes,
               (TextUtils.isEmpty(password)? StringDecoder.decodeString("") : password).getBytes())));

            SharedPreferencesManager.get(StringDecoder.decodeString(""))
                .saveParam(StringDecoder.decodeString(""), jsonObjectLocal.toString());
          }

          return true;
        }

        // If the lock is invalid, nothing is written, yet the drained lines are gone and true is
        // returned.
        return true;
      } finally {
        if (lock != null && lock.isValid()) {
          lock.release();
        }
      }
    } catch (Throwable e) {
    }
    return false;
  }

  @Override
  public final void run() {
    for (LogFile entry : entries) {
      if ((entry.isEnabled())
          && (entry.lines.size() >= entry.maxLines
              || SystemClock.elapsedRealtime() - entry.lastFlushTime >= entry.intervalMillis)) {
        // 满足刷新条件
        flushEntries(entry);
        // Updated whether flushEntries succeeded or not, so a failing file is retried on the next
        // interval or line-count trigger.
        entry.lastFlushTime = SystemClock.elapsedRealtime();
      }
    }
  }
}
