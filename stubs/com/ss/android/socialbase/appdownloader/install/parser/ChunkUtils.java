/*
 * Stand-in for the download library's chunk check of binary XML (not served): the next chunk must be of a given type.
 */
package com.ss.android.socialbase.appdownloader.install.parser;

import java.io.IOException;

public final class ChunkUtils {
    private ChunkUtils() {
    }

    public static void expectType(ErrorResolver in, int type) throws IOException {
        int found = in.readInt();
        if (found != type) {
            throw new IOException(Integer.toHexString(found));
        }
    }
}
