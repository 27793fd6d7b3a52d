/*
 * Stand-in for the plugin framework's binary XML rewriter (com.bytedance.pangle, not served): maps, in place, the
 * resource ids of a compiled XML file (its resource map and the attribute values that refer to resources), in the
 * layout of Android's binary XML chunks.
 */
package com.bytedance.pangle.res.archive;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ResourceChunkRewriter {
    static final int XML_RESOURCE_MAP = 0x0180;
    static final int XML_START_ELEMENT = 0x0102;

    public static void rewrite(byte[] data, IdMapCallback callback) {
        ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int offset = buf.getShort(2) & 0xffff;
        while (offset + 8 <= data.length) {
            int type = buf.getShort(offset) & 0xffff;
            int headerSize = buf.getShort(offset + 2) & 0xffff;
            int size = buf.getInt(offset + 4);
            if (size < 8) {
                break;
            }
            if (type == XML_RESOURCE_MAP) {
                for (int i = offset + headerSize; i + 4 <= offset + size; i += 4) {
                    buf.putInt(i, callback.mapId(buf.getInt(i)));
                }
            } else if (type == XML_START_ELEMENT) {
                int ext = offset + headerSize;
                int attributeStart = buf.getShort(ext + 8) & 0xffff;
                int attributeSize = buf.getShort(ext + 10) & 0xffff;
                int count = buf.getShort(ext + 12) & 0xffff;
                for (int i = 0; i < count; i++) {
                    mapValue(buf, ext + attributeStart + i * attributeSize + 12, callback);
                }
            }
            offset += size;
        }
    }

    /** Maps the data of the value at offset when it refers to a resource or an attribute. */
    static void mapValue(ByteBuffer buf, int offset, IdMapCallback callback) {
        int dataType = buf.get(offset + 3) & 0xff;
        if (dataType == 0x01 || dataType == 0x02 || dataType == 0x07 || dataType == 0x08) {
            buf.putInt(offset + 4, callback.mapId(buf.getInt(offset + 4)));
        }
    }
}
