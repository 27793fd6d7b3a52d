/*
 * Exception carrying an expected and an actual length, with code 1006 and a message formatted from
 * both values.
 */
package com.ss.android.socialbase.downloader.exception;

import app.text.StringDecoder;

public class LengthMismatchException extends BaseException {

    public final long expectedLength;
    public final long actualLength;

    public LengthMismatchException(long expectedLength, long actualLength) {
        // The format arguments are passed as the actual length first and the expected length
        // second, both as decimal strings.
        super(1006, String.format(StringDecoder.decode(""), String.valueOf(actualLength), String.valueOf(expectedLength)));
        this.expectedLength = expectedLength;
        this.actualLength = actualLength;
    }

    public long getExpectedLength() {
        return expectedLength;
    }

    public long getActualLength() {
        return actualLength;
    }
}
