/*
 * Static helpers for the plugin loader. getProcessName finds and caches the current process name,
 * which suffixWithHash digests and appends to a file name so names differ per process.
 * extractAssetPlugin writes a version-and-signature record file, then copies the bundled plugin
 * asset to the data file. It XOR-decodes the data when a key is configured, and throws if the
 * asset is missing or the copy fails.
 */
package com.qq.e.comm.managers.plugin;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import app.text.StringDecoder;

import com.qq.e.comm.constants.CustomPkgConstants;
import com.qq.e.comm.constants.Sig;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

/**
 * 帮助类，只有静态方法
 *
 */
public class PluginHelper {

  public static synchronized String suffixWithHash(String pluginFileName) {
    // Returns the name unchanged when it is empty or no process name is cached yet.
    if (TextUtils.isEmpty(pluginFileName)) {
      return pluginFileName;
    }
    String processName = PluginHelper.processName;
    if (TextUtils.isEmpty(processName)) {
      return pluginFileName;
    }
    // A separator is appended only when the process name lacks a particular ending.
    boolean keep = processName.endsWith(StringDecoder.decodeString(""));
    pluginFileName += keep ? "" : StringDecoder.decodeString("");
    String hashTag = null;
    // If the digest fails, hashTag keeps the plain process name, so that is appended instead.
    try {
      hashTag = new String(processName);
      MessageDigest md = MessageDigest.getInstance(StringDecoder.decodeString(""));
      hashTag
          = HexEncoder.toHex(md.digest(hashTag.getBytes(StringDecoder.decodeString(""))));
    } catch (Exception e) {
    }
    pluginFileName += hashTag;
    return pluginFileName;
  }

  public static volatile String processName;

  /**
   * A non-empty name is cached for good; null results are not cached, so later calls try again.
   */
  public static synchronized String getProcessName(Context context) {
    if (!TextUtils.isEmpty(processName)) {
      return processName;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      processName = Application.getProcessName();
      return processName;
    }
    // Older versions scan running processes for the entry whose pid matches this one.
    int pid = android.os.Process.myPid();
    ActivityManager activityManager =
        (ActivityManager) context.getSystemService(StringDecoder.decodeString(""));
    List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager
        .getRunningAppProcesses();
    if (appProcessList == null) {
      return null;
    }
    for (ActivityManager.RunningAppProcessInfo info : appProcessList) {
      try {
        if (info.pid == pid) {
          processName = info.processName;
          return processName;
        }
      } catch (Exception e) {
      }
    }
    return null;
  }

  public static void extractAssetPlugin(Context appContext, File dataFile, File recordFile)
      throws Throwable {
    AssetManager assetManager = appContext.getAssets();
    boolean result;
    try {
      FileUtil2.getFileName();
      String[] assets = assetManager.list(StringDecoder.decodeString(""));
      boolean baseExist = Arrays
          .binarySearch(assets, StringDecoder.decodeString("")) >= 0;
      if (baseExist) {
        String base = StringDecoder.decodeString("") + File.separator
            + StringDecoder.decodeString("");
        String sig = Sig.ASSET_PLUGIN_SIG;
        if (sig == null) {
          sig = "";
        }
        // The record is written before the data, so it exists even if copying fails.
        FileUtil2.writeText(SDKStatus.getBuildInPluginVersion()
                                + StringDecoder.decodeString("") + sig,
                            recordFile);
        if (!TextUtils.isEmpty(CustomPkgConstants.getAssetPluginXorKey())) {
          InputStream input = assetManager.open(base);
          OutputStream output = new FileOutputStream(dataFile);
          byte[] key = CustomPkgConstants.getAssetPluginXorKey()
              .getBytes(Charset.forName(StringDecoder.decodeString("")));
          // pos counts every byte across reads and keyPos only XORed ones: the first 64 bytes are
          // copied as they are, byte 64 is XORed with key[0], byte 65 with key[1], and the key
          // repeats after key.length bytes.
          int pos = 0;
          // 密钥位置只对实际异或的字节递增
          int keyPos = 0;
          byte[] buffer = new byte[1024];
          int length;
          while ((length = input.read(buffer)) > 0) {
            for (int i = 0; i < length; i++) {
              if ((pos++) >= 64) {
                buffer[i] = (byte) (buffer[i] ^ key[keyPos % key.length]);
                keyPos++;
              }
            }
            output.write(buffer, 0, length);
          }
          input.close();
          output.close();
          result = true;
        } else {
          InputStream input = assetManager.open(base);
          result = FileUtil2.copyStreamToFile(input, dataFile);
        }

      } else {
        result = false;
      }
    } catch (Throwable e) {
      // Logged here, then rethrown to the caller.
      GDTLogger.e(StringDecoder.decodeString(""), e);
      throw e;
    }
    // A missing base asset or a failed copy ends in an exception.
    if (!result) {
      throw new Exception(StringDecoder.decodeString(""));
    }

  }


}
