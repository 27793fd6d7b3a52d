/*
 * Locates plugin files inside one app-private directory, and moves, copies and writes files for
 * them. The four getters each resolve a fixed file name under the directory named by dirName.
 * moveFile tries a rename first and falls back to copyStreamToFile followed by deleting the
 * source. copyStreamToFile closes both streams on every path, including failures.
 */
package com.qq.e.comm.managers.plugin;

import android.content.Context;

import app.text.StringDecoder;

import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作工具类
 */

public class FileUtil2 {
  /**
   * Computed once at class load through PluginHelper.suffixWithHash and shared by all four
   * getters, so changing it relocates every plugin file together; tempDirName is not read in this
   * file.
   */
  public static String dirName = PluginHelper.suffixWithHash(StringDecoder.decodeString(""));
  public static String tempDirName = PluginHelper.suffixWithHash(StringDecoder.decodeString(""));

  public static File getPluginFile(Context context) {
    // Context.getDir creates the directory with MODE_PRIVATE when it is absent, so each getter may
    // create it as a side effect.
    return new File(context.getDir(dirName, Context.MODE_PRIVATE), StringDecoder.decodeString(""));
  }

  public static File getPluginSignFile(Context context) {
    return new File(context.getDir(dirName, Context.MODE_PRIVATE), StringDecoder.decodeString(""));
  }

  public static File getPluginCacheFile(Context context) {
    return new File(context.getDir(dirName, Context.MODE_PRIVATE), StringDecoder.decodeString(""));
  }

  public static File getPluginRecordFile(Context context) {
    return new File(context.getDir(dirName, Context.MODE_PRIVATE), StringDecoder.decodeString(""));
  }



  /**
   * Any close failure is swallowed; a null stream throws inside the try and is swallowed as well.
   */
  public static void closeStream(InputStream in) {
    try {
      in.close();
    } catch (Exception e) {
    }
  }

  public static void closeOutputStream(OutputStream out) {
    if (out != null) {
      try {
        out.close();
      } catch (Exception e) {
      }
    }
  }

  /**
   * Returns false for a null or missing source; otherwise it succeeds if the rename works, or if
   * the copy and the later delete both work.
   */
  public static boolean moveFile(File source, File dest) {
    if (source != null && source.exists()) {
      if (!source.renameTo(dest)) {
        try {
          // The && means the source is deleted only after a successful copy, so a failed copy
          // leaves the source in place; the copy also closes the new FileInputStream.
          return copyStreamToFile(new FileInputStream(source), dest) && source.delete();
        } catch (FileNotFoundException e) {
          return false;
        }
      } else{
        return true;
      }
    }
    return false;
  }

  /**
   * Creates missing parent directories, overwrites outputFile, and logs the path and returns false
   * on any Throwable; the finally also runs on the early mkdirs return.
   */
  public static boolean copyStreamToFile(InputStream inputStream, File outputFile) {
    if (inputStream == null || outputFile == null) {
      return false;
    }
    OutputStream out = null;
    try {
      File parent = outputFile.getParentFile();
      if (parent != null && !parent.exists()) {
        if (!parent.mkdirs()) {
          return false;
        }
      }
      out = new FileOutputStream(outputFile);
      byte[] buffer = new byte[16 * 1024];
      int count = 0;
      // The > 0 test ends the loop at end of stream, when read returns -1.
      while ((count = inputStream.read(buffer)) > 0) {
        out.write(buffer, 0, count);
      }

      return true;
    } catch (Throwable e) {
      GDTLogger.d(String.format(StringDecoder.decodeString(""), outputFile.getAbsolutePath()));
    } finally {
      closeStream(inputStream);
      closeOutputStream(out);
    }
    return false;
  }
  
  /**
   * Overwrites the file through FileWriter, using the platform default charset; a failed mkdirs
   * shows up as an IOException from the FileWriter constructor.
   */
  public static void writeText(String result, File file) throws IOException {
    if (file == null) {
      throw new IOException(StringDecoder.decodeString(""));
    }
    File parent = file.getParentFile();
    if (parent != null && !parent.exists()) {
      parent.mkdirs();
    }
    FileWriter writer = new FileWriter(file);
    writer.write(result);
    writer.close();
  }

  public static String getFileName() {
    return StringDecoder.decodeString("");
  }
}
