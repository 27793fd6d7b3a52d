/*
 * Reads a binary XML string pool chunk through ErrorResolver, keeping the offset table and the raw
 * string data as ints, and decodes strings on demand with getString. parse must start at the chunk
 * header, which expectType checks; style offsets and style data are read only to advance past
 * them.
 */
package com.ss.android.socialbase.appdownloader.install.parser;

import app.util.LogMessages;

import java.io.IOException;

public class StringPool {

  // offset_index ，每个 offset 对应一个字符串值位置，值是相对 value_index 的偏移
  public int[] stringOffsets;
  // value_index, 字符串值集合数据
  public int[] stringData;

  public static StringPool parse(ErrorResolver in) throws IOException {
    // string pool chunk header
    ChunkUtils.expectType(in, 1835009);
    int chunkSize = in.readInt();
    int stringsCount = in.readInt();
    int stylesCount = in.readInt();
    // One header field is read and discarded.
    in.readInt();
    final int stringsIdx = in.readInt();
    final int stylesIdx = in.readInt();

    StringPool sp = new StringPool();
    sp.stringOffsets = in.readInts(stringsCount);
    if (0 != stylesCount) {
      in.readInts(stylesCount);
    }
    // String data runs from stringsIdx to the style start, or to the chunk end without styles; for
    // chunkSize 200, stylesIdx 0 and stringsIdx 60 that is 140 bytes, read as 35 ints.
    int size = (stylesIdx == 0 ? chunkSize : stylesIdx) - stringsIdx;
    if (0 != (size % 4)) {
      throw new IOException(LogMessages.buildMessage("", new StringBuilder(), size, ""));
    }
    sp.stringData = in.readInts(size / 4);
    if (0 != stylesIdx) {
      size = chunkSize - stylesIdx;
      if (0 != (size % 4)) {
        throw new IOException(LogMessages.buildMessage("", new StringBuilder(), size, ""));
      }
      in.readInts(size / 4);
    }
    return sp;
  }

  /**
   * An out-of-range index gives null; otherwise the offset is a byte offset into stringData whose
   * first 16-bit unit is the length, so a length of 3 reads the characters at offset+2, +4 and +6.
   */
  public String getString(int index) {
    if (index < 0 || stringOffsets == null || index >= stringOffsets.length) {
      return null;
    }
    int offset = stringOffsets[index];
    int length = getUnit(stringData, offset);
    StringBuilder sb = new StringBuilder(length);
    while (length != 0) {
      offset += 2;
      sb.append((char) getUnit(stringData, offset));
      length -= 1;
    }
    return sb.toString();
  }

  /**
   * Offsets 0 and 1 mod 4 take the low half of the int and 2 and 3 the high half, so offset 6
   * returns array[1] >>> 16.
   */
  public static final int getUnit(int[] array, int offset) {
    int value = array[offset / 4];
    if (((offset % 4) / 2) == 0) {
      return value & 0xFFFF;
    } else {
      return value >>> 16;
    }
  }
}
