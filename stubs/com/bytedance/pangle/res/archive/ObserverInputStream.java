/*
 * Stand-in for the plugin framework's observed stream (com.bytedance.pangle, not served): tells onRead how many
 * bytes each read gave (-1 at the end). A skip is not a read, and its stream's failure comes as an unchecked one.
 */
package com.bytedance.pangle.res.archive;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public abstract class ObserverInputStream extends FilterInputStream {
    protected ObserverInputStream(InputStream in) {
        super(in);
    }

    public abstract void onRead(int byteRead);

    @Override
    public int read() throws IOException {
        int b = super.read();
        onRead(b == -1 ? -1 : 1);
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int count = super.read(b, off, len);
        onRead(count);
        return count;
    }

    @Override
    public long skip(long n) {
        try {
            return super.skip(n);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
