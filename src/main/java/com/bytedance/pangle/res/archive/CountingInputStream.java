/*
 * Keeps a running total in count from the onRead hook of ObserverInputStream and from skip, with
 * every update and read of the total synchronized on the stream.
 */
package com.bytedance.pangle.res.archive;

import app.text.StringDecoder;

import java.io.InputStream;

public final class CountingInputStream extends ObserverInputStream {
    public long count;

    public CountingInputStream(InputStream in) {
        super(in);
    }

    @Override
    public final synchronized void onRead(int byteRead) {
        // A value of -1 is never added, so end of stream leaves the total as it is.
        if (byteRead != -1){
           count += byteRead;
        }
    }

    public final synchronized long getCount() {
        return count;
    }

    @Override
    public final synchronized long skip(long n) {
        long skipCount = super.skip(n);
        // Counts the bytes actually skipped, which may be fewer than n.
        count += skipCount;
        return skipCount;
    }

    public final int getCountAsInt() {
        long localCount = getCount();
        // Throws instead of casting, since a total of 2147483648 would wrap to a negative int.
        if (localCount > 2147483647L) {
            throw new ArithmeticException(new StringBuilder(StringDecoder.decodeString(""))
                    .append(localCount)
                    .append(StringDecoder.decodeString(""))
                    .toString());
        }
        return (int) localCount;
    }
}
