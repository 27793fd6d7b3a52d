/*
 * Produces key bytes from encoded sequence strings. decode and both default methods report every
 * failure and return null instead of throwing.
 */
package app.map.core;

import app.text.StringDecoder;

/**
 * 负荷解密器
 */
public final class PayloadDecoder {
    /**
     * 根据字符串解密 字节数组seed
     */
    public static byte[] decode(String seq) {
        // Works in two rounds. First it reverses the text, splits it on a fixed separator and
        // parses each piece as a signed decimal byte. It then decodes those bytes as a string
        // through CipherUtils and repeats the reverse, split and parse on that output. A piece
        // that is empty, as with empty input, or outside -128 to 127 throws NumberFormatException
        // and gives null.
        try {
            byte[] seed;
            StringBuffer sb = new StringBuffer(seq);
            sb.reverse();
            String seq1 = sb.toString();
            String[] arr = seq1.split(StringDecoder.decodeString(""));
            int arrLen = arr.length;
            seed = new byte[arrLen];
            for(int i = 0; i < arrLen; i++) {
                seed[i] = Byte.parseByte(arr[i]);
            }
            // The first-round bytes become text through the platform default charset before
            // CipherUtils decodes them.
            byte[] encodeByte = CipherUtils.decodeToBytes(new String(seed));
            String seq2 = new String(encodeByte, StringDecoder.decodeString(""));
            StringBuffer sb1 = new StringBuffer(seq2);
            sb1.reverse();
            String seq3 = sb1.toString();
            String[] arr1 = seq3.split(StringDecoder.decodeString(""));
            seed = new byte[arr1.length];
            for(int j = 0; j < arr1.length; j++) {
                seed[j] = Byte.parseByte(arr1[j]);
            }
            return seed;
        } catch (Throwable e) {
           ErrorReporter.reportThrowable(e, StringDecoder.decodeString(""),StringDecoder.decodeString(""));
           return null;
        }
    }

     /**
     * 默认的解密端引子
     */
    public static byte[] decodeDefaultKey() {
        try {
            return decode(StringDecoder.decodeString(""));
        } catch (Throwable e) {
            ErrorReporter.reportThrowable(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return null;
        }
    }

    /**
     * 默认解密器
     */
    public static byte[] decodeDefaultPayload() {
        try {
            return decode(StringDecoder.decodeString(""));
        } catch (Throwable e) {
            ErrorReporter.reportThrowable(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return null;
        }
    }
}
