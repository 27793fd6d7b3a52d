/*
 * Formats a byte count as a value scaled by a power of 1024, paired with a unit label chosen from
 * a nine-entry table.
 */
package com.kwad.components.core.util;

import java.util.Locale;

import app.util.LogMessages;

public final class ByteSizeFormatter {

  /**
   * 按1024进制格式化字节大小
   */
  public static String formatSize(long size, boolean addUnit) {
    String[] units = new String[] { app.text.StringDecoder.decode(""), app.text.StringDecoder.decode(""), app.text.StringDecoder.decode(""),
        app.text.StringDecoder.decode(""), app.text.StringDecoder.decode(""), app.text.StringDecoder.decode(""), app.text.StringDecoder.decode(""),
        app.text.StringDecoder.decode(""), app.text.StringDecoder.decode("") };
    // Counts of 1 or less, including zero and negatives, skip scaling and come back as the bare
    // number, because the logarithm below would be zero or undefined.
    if (size <= 1) {
      StringBuilder sb = new StringBuilder();
      sb.append(size);
      return LogMessages.appendDecoded("", sb);
    }
    double d1 = size;
    // digitGroups is the whole part of log base 1024. For 3,000,000 it is 2, so the value is
    // 3,000,000 / 1024² ≈ 2.86 with units[2]. For 500 it is 0, and the else branch gives 500 /
    // 1024 ≈ 0.49 with units[0].
    int digitGroups = (int) (Math.log(d1) / Math.log(1024));
    double totalBytes;
    if (size > 1024) {
      double power = Math.pow(1024, digitGroups);
      totalBytes = d1 / power;
    } else {
      totalBytes = d1 / 1024;
    }
    return String.format(Locale.ENGLISH, app.text.StringDecoder.decode(""), Double.valueOf(totalBytes), units[digitGroups]);
  }
}
