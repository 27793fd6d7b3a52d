/*
 * Buffers log messages in memory for one log file until the shared LogFlusher writes them out. The
 * constructor registers the instance with the flusher singleton, and log appends to lines while
 * enabled. On each tick the flusher checks maxLines, intervalMillis and lastFlushTime, drains
 * lines and writes them to the path after expandDatePattern, using secret to protect the stored
 * file key.
 */
package com.igexin.base.logging;

import android.os.SystemClock;

import app.text.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LogFile implements Logger {
  /**
   * A copy-on-write list, because log appends on caller threads while the flusher's scheduler
   * thread removes from the front.
   */
  public final List<String> lines = new CopyOnWriteArrayList<>();

  /**
   * A flush is due once lines holds at least this many entries, or once intervalMillis has passed
   * since lastFlushTime; both are checked about every 5 seconds.
   */
  public int maxLines = 10;
  public long intervalMillis = 30 * 1000;

  public final Pattern datePattern = Pattern.compile(StringDecoder.decodeString(""));

  public final AtomicBoolean enabled = new AtomicBoolean(true);

  public String secret;
  public String path;
  /**
   * Measured with elapsedRealtime, so interval checks are not affected by wall-clock changes.
   */
  public long lastFlushTime = SystemClock.elapsedRealtime();

  public LogFile() {
    LogFlusher flusher = LogFlusher.getInstance();
    if (!flusher.entries.contains(this)) {
      flusher.entries.add(this);
    }
  }

  /**
   * The second group of the first datePattern match is used as a SimpleDateFormat pattern, and its
   * output replaces the first placeholder. If there is no match or any error, the path is returned
   * unchanged.
   */
  public final String expandDatePattern(String file) {
    try {
      Matcher m = datePattern.matcher(file);
      if (m.find()) {
        String p = m.group(2);
        String replacement = new SimpleDateFormat(p).format(new Date());
        file = file.replaceFirst(StringDecoder.decodeString(""), replacement);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return file;
  }

  @Override
  public final void enableLog(boolean enabled) {
    this.enabled.set(enabled);
  }

  @Override
  public final boolean isEnabled() {
    return this.enabled.get();
  }

  // 日志，写入lines
  @Override
  public final void log(String message) {
    if (isEnabled()) {
      lines.add(message);
    }
  }
}
