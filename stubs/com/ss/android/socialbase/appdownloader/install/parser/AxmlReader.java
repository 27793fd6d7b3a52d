/*
 * Stand-in for the download library's binary XML reader (not served): walks a compiled AndroidManifest.xml (the
 * Android binary XML format: a string pool, a resource map, then start and end chunks) and gives the attributes of
 * each start tag. nextEvent answers 2 at a start tag and 1 at the end of the document.
 */
package com.ss.android.socialbase.appdownloader.install.parser;

import java.io.IOException;
import java.io.InputStream;

public class AxmlReader {
    public static final int END_DOCUMENT = 1;
    public static final int START_TAG = 2;
    public static final int OTHER = 0;

    public ErrorResolver in;
    public StringPool strings;
    public int[] attributes = new int[0];

    public void open(InputStream stream) throws IOException {
        in = new ErrorResolver(stream);
        ChunkUtils.expectType(in, 0x00080003);
        in.readInt();
        strings = StringPool.parse(in);
    }

    public int nextEvent() throws IOException {
        while (true) {
            int type;
            try {
                type = in.readInt();
            } catch (java.io.EOFException e) {
                return END_DOCUMENT;
            }
            int size = in.readInt();
            if (type == 0x00100102) {
                in.readInts(5);
                int attributeCount = in.readInt() & 0xFFFF;
                in.readInt();
                attributes = in.readInts(attributeCount * 5);
                return START_TAG;
            }
            if (type == 0x00100101) {
                in.skip(size - 8);
                return END_DOCUMENT;
            }
            in.skip(size - 8);
            if (type == 0x00100103) {
                return OTHER;
            }
        }
    }

    public int getAttributeCount() {
        return attributes.length / 5;
    }

    public String getAttributeName(int index) {
        return strings.getString(attributes[index * 5 + 1]);
    }

    public String getAttributeString(int index) {
        return strings.getString(attributes[index * 5 + 2]);
    }

    public int getAttributeType(int index) {
        return attributes[index * 5 + 3] >>> 24;
    }

    public int getAttributeData(int index) {
        return attributes[index * 5 + 4];
    }

    public void close() throws IOException {
        if (in != null) {
            in.in.close();
        }
    }
}
