/* Stand-in for the plugin framework's byte source (com.bytedance.pangle, not served): a stream read byte by byte. */
package com.bytedance.pangle.res.archive;

import java.io.IOException;
import java.io.InputStream;

public class DataSource {
    private final InputStream in;

    public DataSource(InputStream in) {
        this.in = in;
    }

    /** The next byte, or -1 at the end. */
    public int read() throws IOException {
        return in.read();
    }

    public int skip(int count) throws IOException {
        return (int) in.skip(count);
    }
}
