/*
 * Turns a byte array into text, two HEX_DIGITS entries per byte, with the high nibble first.
 */
package com.qq.e.comm.managers.plugin;

import app.text.StringDecoder;

public class HexEncoder {

  public static final String[] HEX_DIGITS = {
          StringDecoder.decodeString(""), //NON-NLS
          StringDecoder.decodeString(""), //NON-NLS
          StringDecoder.decodeString(""), //NON-NLS
          StringDecoder.decodeString(""), //NON-NLS
          StringDecoder.decodeString(""), //NON-NLS
          StringDecoder.decodeString(""), //NON-NLS
          StringDecoder.decodeString(""), //NON-NLS
          StringDecoder.decodeString(""), //NON-NLS
          StringDecoder.decodeString(""), //NON-NLS
          StringDecoder.decodeString(""), //NON-NLS
          StringDecoder.decodeString(""), //NON-NLS
          StringDecoder.decodeString(""), //NON-NLS
          StringDecoder.decodeString(""), //NON-NLS
          StringDecoder.decodeString(""), //NON-NLS
          StringDecoder.decodeString(""), //NON-NLS
          StringDecoder.decodeString("")  //NON-NLS
  };

  public static String toHex(byte[] input) {
    StringBuffer sb = new StringBuffer();

    int t;

    for (int i = 0; i < input.length; i++) {
      // Java bytes are signed, so negatives are shifted into 0..255 before indexing; for example,
      // byte -1 becomes 255, giving indexes 15 and 15, and 26 gives indexes 1 and 10.
      t = input[i];
      if (t < 0)
        t += 256;
      sb.append(HEX_DIGITS[(t / 16)] + HEX_DIGITS[(t % 16)]);
    }
    return sb.toString();
  }
}
