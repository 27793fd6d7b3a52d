/*
 * Stand-in for the plugin framework's resource table rewriter (com.bytedance.pangle, not served): maps, in place,
 * the resource ids that the entries of a compiled resource table refer to (values, styles' parents and their
 * attribute keys), in the layout of Android's resource table chunks.
 */
package com.bytedance.pangle.res.archive;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ResourceBlockRewriter {
    private static final int TABLE_PACKAGE = 0x0200;
    private static final int TABLE_TYPE = 0x0201;

    private final ByteBuffer buf;
    private final IdMapCallback callback;

    public ResourceBlockRewriter(byte[] data, IdMapCallback callback) {
        this.buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        this.callback = callback;
    }

    public void rewrite() {
        walk(buf.getShort(2) & 0xffff, buf.capacity());
    }

    private void walk(int offset, int end) {
        while (offset + 8 <= end) {
            int type = buf.getShort(offset) & 0xffff;
            int headerSize = buf.getShort(offset + 2) & 0xffff;
            int size = buf.getInt(offset + 4);
            if (size < 8) {
                return;
            }
            if (type == TABLE_PACKAGE) {
                walk(offset + headerSize, offset + size);
            } else if (type == TABLE_TYPE) {
                rewriteType(offset, headerSize);
            }
            offset += size;
        }
    }

    private void rewriteType(int chunk, int headerSize) {
        int entryCount = buf.getInt(chunk + 12);
        int entriesStart = chunk + buf.getInt(chunk + 16);
        for (int i = 0; i < entryCount; i++) {
            int entryOffset = buf.getInt(chunk + headerSize + i * 4);
            if (entryOffset == -1) {
                continue;
            }
            int entry = entriesStart + entryOffset;
            int entrySize = buf.getShort(entry) & 0xffff;
            if ((buf.getShort(entry + 2) & 0x0001) == 0) {
                ResourceChunkRewriter.mapValue(buf, entry + entrySize, callback);
                continue;
            }
            int parent = buf.getInt(entry + 8);
            if (parent != 0) {
                buf.putInt(entry + 8, callback.mapId(parent));
            }
            int count = buf.getInt(entry + 12);
            for (int j = 0; j < count; j++) {
                int map = entry + entrySize + j * 12;
                buf.putInt(map, callback.mapId(buf.getInt(map)));
                ResourceChunkRewriter.mapValue(buf, map + 4, callback);
            }
        }
    }
}
