/*
 * Reads a record file holding a version number and a signature, and accepts it only if the
 * signature verifies against the data file. verifyRecord stores record before checking it.
 * signature and version change only on success, so after a failed check they keep their earlier
 * values.
 */
package com.qq.e.comm.managers.plugin;

import android.text.TextUtils;

import app.text.StringDecoder;

import com.qq.e.comm.util.GDTLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 加载器版本信息记录（包括版本号和签名）
 */

public class VersionRecord {

  public final File dataFile;//插件文件
  public final File recordFile;// 插件的版本信息记录文件
  public String record;// 版本信息记录
  public String signature;// 签名
  public int version;// 版本

  public VersionRecord(File dataFile, File recordFile) {
    this.dataFile = dataFile;
    this.recordFile = recordFile;
  }

  /**
   * The record must split into exactly two parts, version then signature; a version that won't
   * parse stays 0, and the record still passes if the signature verifies. Any Throwable is logged
   * and yields false.
   */
  public boolean verifyRecord() {
    try {
      if (recordFile.exists() && dataFile.exists()) {
        record = readFile(recordFile);
        if(TextUtils.isEmpty(record)){
          return false;
        }
        String[] info = record.split(StringDecoder.decodeString(""));
        if (info.length == 2) {
          String sign = info[1];
          int version = 0;
          try {
            version = Integer.parseInt(info[0]);
          } catch (Throwable e) {
          }
          if (SignatureVerifier.Holder.INSTANCE.verifyFile(sign, dataFile)) {
            this.signature = sign;
            this.version = version;
            return true;
          }
        }
      }
    } catch (Throwable e) {
      GDTLogger.d(StringDecoder.decodeString(""));
    }
    return false;
  }

  public String getRecord() {
    return record;
  }
  
  /**
   * Line terminators are dropped, so a record spread over two lines is joined into one string; a
   * missing file returns null, and an IOException reaches verifyRecord's catch.
   */
  public final String readFile(File file) throws IOException {
    if (file != null && file.exists()) {
      BufferedReader reader = null;
      try {
        reader = new BufferedReader(new FileReader(file));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
          sb.append(line);
        }
        return sb.toString();
      } finally {
        if (reader != null) {
          try {
            reader.close();
          } catch (Exception e) {
            GDTLogger.d(StringDecoder.decodeString(""));
          }
        }
      }
    } else {
      return null;
    }
  }
}
