/*
 * Computes and verifies sampled fingerprints: a digest over a few evenly spaced pieces of a file
 * or SeekableSource, or over the whole content when sampling would cover most of it anyway.
 * computeFingerprint feeds pieces through updateDigest and, for sampled digests, prefixes a header
 * built by formatFingerprint from encodeLong values. checkFingerprint parses an expected
 * fingerprint with parseHeader, recomputes with the same piece count and size, and compares,
 * reporting a numeric result code. FingerprintHeader carries the parsed header fields through
 * static accessors.
 */
package com.ss.android.filehash;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;

public class FileHashUtils {
    /**
     * Lowercase digit table indexed by a 4-bit value, used by toHex.
     */
    public static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Fields parsed from a fingerprint header. For a version above 1, parseHeader stops early and
     * mode, piece values and digest stay unset. Each setter returns the value it stored.
     */
    public static class FingerprintHeader {
        public int mode;
        public int pieceCount;
        public long pieceSize;
        public int version;
        public String digest;

        /**
         * Private, so only FileHashUtils creates instances.
         */
        private FingerprintHeader() {
        }

        public static int getVersion(FingerprintHeader header) {
            return header.version;
        }

        public static int getPieceCount(FingerprintHeader header) {
            return header.pieceCount;
        }

        public static int setPieceCount(FingerprintHeader header, int pieceCount) {
            header.pieceCount = pieceCount;
            return pieceCount;
        }

        public static int getMode(FingerprintHeader header) {
            return header.mode;
        }

        public static String getDigest(FingerprintHeader header) {
            return header.digest;
        }

        public static int setVersion(FingerprintHeader header, int version) {
            header.version = version;
            return version;
        }

        public static int setMode(FingerprintHeader header, int mode) {
            header.mode = mode;
            return mode;
        }

        public static long getPieceSize(FingerprintHeader header) {
            return header.pieceSize;
        }

        public static long setPieceSize(FingerprintHeader header, long pieceSize) {
            header.pieceSize = pieceSize;
            return pieceSize;
        }

        public static String setDigest(FingerprintHeader header, String digest) {
            header.digest = digest;
            return digest;
        }
    }

    // Inverse of encodeLong
    public static long decodeLong(String str) throws RuntimeException {
        try {
            // Undoes encodeLong: "af" is 175, minus 31 is 144, shifted right by 4 is 9. Any parse
            // failure is rethrown as a RuntimeException carrying the input.
            return (Long.parseLong(str, 16) - 31) >> 4;
        } catch (Throwable th) {
            throw new RuntimeException(LogMessages.concat("", new StringBuilder(), str));
        }
    }

    public static int checkFingerprint(String fingerprint, File file) {
        return checkFingerprint(fingerprint, file, null);
    }

    // Result codes: 0 match, 1 mismatch, 2 empty fingerprint, 3 unsupported version,
    // 4 unparsable fingerprint, 5 missing input, 6 no digest computed, 99 error
    public static int checkFingerprint(String fingerprint, File file, SeekableSource seekableSource) {
        // Checked before the inputs, so an empty fingerprint reports 2 even when the file is
        // missing.
        if (fingerprint == null || fingerprint.length() == 0) {
            return 2;
        }
        if (seekableSource != null) {
            try {
                // A zero-length source is closed here because computeFingerprint, which would
                // close it, is never reached.
                if (seekableSource.size() <= 0) {
                    try {
                        seekableSource.close();
                    } catch (Throwable th) {
                    }
                    return 5;
                }
            } catch (Throwable th) {
                return 99;
            }
        } else {
            if (file == null) {
                return 5;
            }
            try {
                if (!file.exists()) {
                    return 5;
                }
            } catch (Throwable th) {
                return 99;
            }
        }
        // The -1 defaults stay when the fingerprint has no header, making computeFingerprint hash
        // the whole input.
        int pieceCount = -1;
        long pieceSize = -1;
        FingerprintHeader parseHeader;
        try {
            parseHeader = parseHeader(fingerprint);
        } catch (Throwable th) {
            return 4;
        }
        try {
            if (parseHeader != null) {
                if (FingerprintHeader.getVersion(parseHeader) <= 1) {
                    pieceCount = FingerprintHeader.getPieceCount(parseHeader);
                    pieceSize = FingerprintHeader.getPieceSize(parseHeader);
                } else {
                    return 3;
                }
            }
            String fingerprintFile;
            try {
                if (seekableSource != null) {
                    fingerprintFile = computeFingerprint(seekableSource, pieceCount, pieceSize);
                } else {
                    fingerprintFile = fingerprintFile(file, pieceCount, pieceSize);
                }
            } catch (Throwable th) {
                th.printStackTrace();
                fingerprintFile = null;
            }
            if (fingerprintFile != null && fingerprintFile.length() != 0) {
                // With no header, or version 1 with mode 1, the recomputed string must equal the
                // expected one exactly.
                if (parseHeader == null || (FingerprintHeader.getVersion(parseHeader) == 1 && FingerprintHeader.getMode(parseHeader) == 1)) {
                    if (!fingerprintFile.equals(fingerprint)) {
                        return 1;
                    }
                } else if (FingerprintHeader.getDigest(parseHeader) != null) {
                    FingerprintHeader parseHeader2 = null;
                    try {
                        parseHeader2 = parseHeader(fingerprintFile);
                    } catch (Throwable th) {
                    }
                    // Otherwise the recomputed fingerprint is parsed again and compared on piece
                    // count, piece size and digest. An unparsable result or any difference is a
                    // mismatch.
                    if (parseHeader2 == null || FingerprintHeader.getPieceCount(parseHeader) != FingerprintHeader.getPieceCount(parseHeader2) || FingerprintHeader.getPieceSize(parseHeader) != FingerprintHeader.getPieceSize(parseHeader2) || !FingerprintHeader.getDigest(parseHeader).equals(FingerprintHeader.getDigest(parseHeader2))) {
                        return 1;
                    }
                } else {
                    // A header lacking a digest can never match.
                    return 1;
                }
                return 0;
            }
            // Reached when computation threw or produced an empty string.
            return 6;
        } catch (Throwable th) {
            return 99;
        }
    }

    public static String fingerprint(File file) {
        // Defaults to 9 pieces of 8192 bytes, 73728 bytes in all. A 90000-byte file is hashed
        // whole, since 73728 exceeds its 80% mark of 72000.
        return fingerprintSafely(file, 9, 8192);
    }

    public static String fingerprintFile(File file, int pieceCount, long pieceSize) throws Exception {
        // The source opened here is closed by computeFingerprint.
        return computeFingerprint(new RandomAccessFileSource(file), pieceCount, pieceSize);
    }

    public static String fingerprintSafely(File file, int pieceCount, long pieceSize) {
        try {
            // A missing file or any failure yields an empty string instead of an exception.
            if (file == null || !file.exists()) {
                return "";
            }
            return fingerprintFile(file, pieceCount, pieceSize);
        } catch (Throwable th) {
            th.printStackTrace();
            return "";
        }
    }

    public static String computeFingerprint(SeekableSource seekableSource, int pieceCount, long pieceSize) throws Exception {
        MessageDigest instance = MessageDigest.getInstance(StringDecoder.decodeString(""));
        if (instance == null) {
            return "";
        }
        try {
            long size = seekableSource.size();
            // Hash the whole source when the pieces would cover more than 80% of it
            if (pieceCount <= 0 || pieceSize <= 0 || ((long) pieceCount) * pieceSize > (size * 8) / 10) {
                // One piece the size of the whole source, which later yields a bare hex digest
                // without a header.
                pieceSize = size;
                pieceCount = 1;
            }
            byte[] buffer = new byte[8192];
            long totalRead = 0L;
            // The first piece always starts at offset 0.
            updateDigest(seekableSource, instance, buffer, 0, pieceSize);
            if (pieceCount > 2) {
                // Spreads the middle pieces evenly. For size 1000 with 5 pieces of 100, gap is
                // (1000-500)/4 = 125, giving pieces at 0, 225, 450 and 675, with the last at 900;
                // any rounding remainder falls before the last piece.
                long gap = (long) ((size - (((long) pieceCount) * pieceSize)) / (pieceCount - 1));
                for (int i = 1; i < pieceCount - 1; i++) {
                    totalRead += pieceSize + gap;
                    updateDigest(seekableSource, instance, buffer, totalRead, pieceSize);
                }
            }
            // The last piece is aligned to the end of the source.
            long lastOffset = pieceCount > 1 ? (size - pieceSize) : 0L;
            if (pieceCount > 1) {
                updateDigest(seekableSource, instance, buffer, lastOffset, pieceSize);
            }
            String toHex = toHex(instance.digest());
            // Only the unsampled case returns plain hex; sampled results become header, decoded
            // separator and hex.
            if (pieceCount == 1 && pieceSize == size) {
                return toHex;
            }
            return new StringBuilder().append(formatFingerprint(pieceCount, pieceSize)).append(StringDecoder.decodeString("")).append(toHex).toString();
        } finally {
            try {
                // The source is closed on every path, and close errors are ignored.
                seekableSource.close();
            } catch (Throwable th) {
            }
        }
    }

    public static void updateDigest(SeekableSource seekableSource, MessageDigest messageDigest, byte[] buffer, long offset, long length) throws IOException {
        seekableSource.seek(offset, length);
        long readTotal = 0;
        int count = 0;
        // Reads in chunks no larger than the buffer. A read returning 0 or -1 before length is
        // reached throws with the count, progress and target, so a short source fails rather than
        // hashing fewer bytes.
        while (readTotal < length) {
            int min = (int) Math.min(length - readTotal, (long) buffer.length);
            count = seekableSource.read(buffer, 0, min);
            if (count > 0) {
                messageDigest.update(buffer, 0, count);
                readTotal += (long) count;
            } else {
                throw new IOException(new StringBuilder(StringDecoder.decodeString("")).append(count).append(StringDecoder.decodeString("")).append(readTotal).append(StringDecoder.decodeString("")).append(length).toString());
            }
        }
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            throw new NullPointerException(StringDecoder.decodeString(""));
        }
        int length = bytes.length;
        int charCount = length * 2;
        int index = 0;
        char[] chars = new char[charCount];
        int pos = 0;
        for (index = 0; index < length; index++) {
            // Masking with 255 turns a signed byte into 0..255: byte -1 becomes 255, written as
            // "ff".
            int value = (bytes[index + 0] & 255) + 0;
            int next = pos + 1;
            chars[pos] = HEX_DIGITS[value >> 4];
            pos = next + 1;
            chars[next] = HEX_DIGITS[value & 15];
        }
        return new String(chars, 0, charCount);
    }

    public static String formatFingerprint(int pieceCount, long pieceSize) {
        // Builds a decoded prefix, then the encoded piece count, a decoded separator and the
        // encoded piece size.
        StringBuilder stringBuilder = new StringBuilder(StringDecoder.decodeString(""));
        stringBuilder.append(encodeLong(pieceCount)).append(StringDecoder.decodeString("")).append(encodeLong(pieceSize));
        return stringBuilder.toString();
    }

    public static FingerprintHeader parseHeader(String fingerprint) throws Exception {
        // Without the prefix the fingerprint is treated as a plain digest, and null is returned.
        if (!fingerprint.startsWith(StringDecoder.decodeString(""))) {
            return null;
        }
        // split[0] holds the header and split[1] the digest. In the header, index 1 is the
        // version, index 2 the mode, and index 3 the count and size pair. Missing parts throw,
        // which checkFingerprint reports as 4.
        String[] split = fingerprint.split(StringDecoder.decodeString(""));
        String[] split2 = split[0].split(StringDecoder.decodeString(""));
        FingerprintHeader header = new FingerprintHeader();
        FingerprintHeader.setVersion(header, Integer.parseInt(split2[1]));
        if (FingerprintHeader.getVersion(header) > 1) {
            return header;
        }
        FingerprintHeader.setMode(header, Integer.parseInt(split2[2]));
        String[] split3 = split2[3].split(StringDecoder.decodeString(""));
        FingerprintHeader.setPieceCount(header, (int) decodeLong(split3[0]));
        FingerprintHeader.setPieceSize(header, decodeLong(split3[1]));
        FingerprintHeader.setDigest(header, split[1]);
        return header;
    }

    public static String encodeLong(long value) {
        // Shifts left by 4 and adds 31: 8192 becomes 131103, written as "2001f".
        return Long.toHexString((value << 4) + 31);
    }
}
