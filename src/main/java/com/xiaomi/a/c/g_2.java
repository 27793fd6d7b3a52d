/*
 * Keeps a line-based file that maps a stats key to an accumulated pair of numbers (time and
 * bytes). The writer a(path, d[]) locks a companion file, loads the current map with c, adds each
 * record's b_4 and c onto the stored totals, and rewrites the whole file through a(path, map). The
 * reader a(path) takes a lock on a companion file with the same name and parses each line back
 * into a c object with d and b. It returns the b() strings of those objects and then deletes the
 * lock file.
 */
package com.xiaomi.a.c;

import android.text.TextUtils;

import app.text.StringDecoder;
import app.util.LogMessages;

import com.xiaomi.stats.c;
import com.xiaomi.stats.d;
import com.xiaomi.channel.commonutils.logger.b;
import com.xiaomi.push.jd;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class g_2 {
  /**
   * Builds a record's key from e, f, g and then a; d(String) reads the parts back in that same
   * order, so changing it breaks the round trip.
   */
  public static String a(c stats) {
    StringBuilder builder = new StringBuilder();
    LogMessages.appendInt(builder, stats.e, "");
    LogMessages.appendString(builder, stats.f, "");
    LogMessages.appendInt(builder, stats.g, "");
    builder.append(stats.a);
    return builder.toString();
  }

  /**
   * An empty path or a missing file gives an empty list; on any exception the error is logged and
   * the entries read so far are still returned.
   */
  public static List<String> a(String path) {
    List<String> entries = new ArrayList<>();
    if (!TextUtils.isEmpty(path) && LogMessages.fileExists(path)) {
      File lockFile = null;
      FileLock lock = null;
      BufferedReader reader = null;
      RandomAccessFile accessFile = null;
      try {
        // Access to the data file is serialized through a lock on a companion file
        lockFile = new File(path + StringDecoder.decodeString(""));
        jd.b(lockFile);
        accessFile = new RandomAccessFile(lockFile, StringDecoder.decodeString(""));
        // lock() blocks until another holder releases the lock, so a concurrent writer cannot
        // rewrite the data file while it is being read.
        lock = accessFile.getChannel().lock();
        reader = new BufferedReader(new FileReader(path));
        while (true) {
          String line = reader.readLine();
          if (line == null) {
            break;
          }
          String[] fields = line.split(StringDecoder.decodeString(""));
          // Lines with fewer than two fields, or with an empty key or value, are skipped silently.
          if (fields.length >= 2 && !TextUtils.isEmpty(fields[0]) && !TextUtils.isEmpty(fields[1])) {
            c stats = d(fields[0]);
            String sizeField = fields[1];
            long[] sizes;
            // A line is kept only if its key parses through d and its value parses through b; if b
            // returns {5, 100}, b_4 becomes 5 and c becomes 100.
            if (stats != null && (sizes = b(sizeField)) != null) {
              stats.b_4 = sizes [0];
              stats.c = sizes [1];
            } else {
              stats = null;
            }
            if (stats != null) {
              entries.add(stats.b());
            }
          }
        }
      } catch (Exception e) {
        b.a(e);
      } finally {
        if (lock != null && lock.isValid()) {
          try {
            lock.release();
          } catch (IOException ioe) {
            b.a(ioe);
          }
        }
        jd.a(accessFile);
        jd.a(reader);
        // The lock file is deleted after reading, so the next caller recreates it through jd.b
        // before locking.
        if (lockFile != null) {
          lockFile.delete();
        }
      }
    }
    return entries;
  }

  /**
   * An empty path or an empty map leaves the file untouched. Lines follow HashMap iteration order,
   * so their order is not stable. A failed write is logged and can leave a partial file.
   */
  public static void a(String path, HashMap<String, String> map) {
    if (!TextUtils.isEmpty(path) && map != null && map.size() != 0) {
      File tmpFile = new File(path);
      if (tmpFile.exists()) {
        tmpFile.delete();
      }

      BufferedWriter writer = null;
      try {
        writer = new BufferedWriter(new FileWriter(tmpFile));
        Iterator<String> keys = map.keySet().iterator();
        while (keys.hasNext()) {
          String key = keys.next();
          String value = map.get(key);
          String line = key + StringDecoder.decodeString("") + value;
          writer.write(line);
          writer.newLine();
        }
      } catch (Exception e) {
        b.a(e);
      } finally {
        jd.a(writer);
      }
    }
  }

  /**
   * Nothing happens when the array is empty or the path is empty.
   */
  public static void a(String path, d[] stats) {
    if (stats.length <= 0 || TextUtils.isEmpty(path)) return;
    RandomAccessFile lockFile = null;
    FileLock lock = null;
    try {
      // Access to the data file is serialized through a lock on a companion file
      File lockFile0 = new File(path + StringDecoder.decodeString(""));
      jd.b(lockFile0);
      lockFile = new RandomAccessFile(lockFile0, StringDecoder.decodeString(""));
      lock = lockFile.getChannel().lock();
      // The current contents are read while the lock is held, so the read, merge and rewrite
      // happen as one step for other lockers.
      HashMap<String, String> entryMap = c(path);
      for (d base : stats) {
        if (base != null) {
          String key = a((c) base);
          long time = ((c) base).b_4;
          long bytes = ((c) base).c;
          // Records with an empty key, a time of zero or less, or negative bytes are dropped.
          if (!TextUtils.isEmpty(key) && time > 0L && bytes >= 0L) {
            String value = entryMap.get(key);
            if (TextUtils.isEmpty(value)) {
              value = time + StringDecoder.decodeString("") + bytes;
            } else {
              long[] oldStats  = b(value);
              // If the stored value is {3, 40} and the record has time 2 and bytes 10, the new
              // value holds 5 and 50. A stored value that fails to parse or is out of range is
              // replaced by the record's own numbers.
              if (oldStats  != null && oldStats [0] > 0L && oldStats [1] >= 0L) {
                time = oldStats [0] + time;
                bytes = oldStats [1] + bytes;
                value = time + StringDecoder.decodeString("");
              } else value = time + StringDecoder.decodeString("");
              value += bytes;
            }
            entryMap.put(key, value);
          }
        }
      }
      // The file is written back while the lock is still held.
      a(path, entryMap);
    } catch (Throwable ex) {
      // Any throwable is logged as a message only, and the file may be left unchanged.
      b.c(StringDecoder.decodeString(""));
    } finally {
      if (lock != null && lock.isValid()) {
        try {
          lock.release();
        } catch (IOException ioe) {
          b.a(ioe);
        }
      }
      // Unlike the reader, this path closes the lock file but does not delete it.
      jd.a(lockFile);
    }
  }

  /**
   * Input with fewer than two parts returns {0, 0}, not null. Null comes back only when parsing
   * throws, for example on non-numeric text or null input.
   */
  public static long[] b(String sizeStr) {
    long[] sizes = new long[2];
    try {
      String[] parts = sizeStr.split(StringDecoder.decodeString(""));
      if (parts.length >= 2) {
        sizes[0] = Long.parseLong(parts[0].trim());
        sizes[1] = Long.parseLong(parts[1].trim());
      }
      return sizes;
    } catch (Exception ex) {
      b.a(ex);
      return null;
    }
  }

  /**
   * Reads the file without taking the lock; a(path, d[]) calls it while already holding the lock.
   * A later duplicate key overwrites an earlier one.
   */
  public static HashMap<String, String> c(String path) {
    HashMap<String, String> dataMap = new HashMap<>();
    if (!TextUtils.isEmpty(path) && LogMessages.fileExists(path)) {
      BufferedReader reader = null;
      try {
        reader = new BufferedReader(new FileReader(path));
        while (true) {
          String line = reader.readLine();
          if (line == null) {
            break;
          }
          String[] fields = line.split(StringDecoder.decodeString(""));
          if (fields.length >= 2 && !TextUtils.isEmpty(fields[0]) && !TextUtils.isEmpty(fields[1])) {
            String key = fields[0];
            dataMap.put(key, fields[1]);
          }
        }
      } catch (Exception ex) {
        b.a(ex);
      } finally {
        jd.a(reader);
      }
    }
    return dataMap;
  }

  /**
   * Needs at least four non-empty parts, or it returns null. A non-numeric e, g or a is logged and
   * also yields null.
   */
  public static c d(String str) {
    c stats = null;
    try {
      String[] fields;
      if (TextUtils.isEmpty(str)) fields = null;
      else fields = str.split(StringDecoder.decodeString(""));
      if (fields != null && fields.length >= 4 && !TextUtils.isEmpty(fields[0]) && !TextUtils.isEmpty(fields[1]) && !TextUtils.isEmpty(fields[2]) && !TextUtils.isEmpty(fields[3])) {
        stats = new c();
        stats.e = Integer.parseInt(fields[0]);
        stats.f = fields[1];
        stats.g = Integer.parseInt(fields[2]);
        stats.a = Integer.parseInt(fields[3]);
      }
    } catch (Exception ex) {
      b.c(StringDecoder.decodeString(""));
    }
    return stats;
  }
}
