/*
 * Encodes and decodes a batch packet laid out as an 8-byte timestamp, then a 4-byte word whose top
 * eight bits hold kind and whose low 24 bits hold mask, then one byte giving the byte length of
 * the item section, then the items, then a message string with a one-byte length prefix. decode
 * fills the public fields from a received array, and encode builds the same layout from them,
 * using BatchItem.toBytes for each item.
 */
package com.igexin.push.protocol;

import com.igexin.net.ByteUtils;
import app.text.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class BatchPacket extends BasePacket {

    public static final int TYPE_BATCH = 4;

    public long timestamp;

    public byte kind;

    public int mask;

    public String message;

    /**
     * decode leaves this unassigned when the count byte is 0.
     */
    public List<BatchItem> items;

    public BatchPacket() {
        this.type = TYPE_BATCH;
        flags = 0x14;
    }

    /**
     * Returns an empty string instead of throwing when the range or the charset is bad.
     */
    public static String decodeString(byte[] src, int offset, int size) {
        try {
            return new String(src, offset, size, StringDecoder.decode(""));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void decode(byte[] src) {
        this.timestamp = ByteUtils.readLong(src, 0);
        this.kind = src[8];
        this.mask = ByteUtils.readInt(src, 8) & 0xffffff;
        int idex = 13;
        if (src.length > 12) {
            // This byte is the length of the item section in bytes, not the number of items: bytes
            // 1, 2, x, y give count 4 and end 17, which is one item of type 1 whose value is the
            // two bytes at offsets 15 and 16.
            int count = src[12] & 255;
            if (count > 0) {
                this.items = new ArrayList<>();
                int end = 13 + count;

                // each item: one type byte, one length byte, then the value
                while (idex < end) {
                    BatchItem item = new BatchItem();
                    this.items.add(item);
                    int itemType = src[idex++] & 255;
                    int itemLength = src[idex++] & 255;
                    item.type = (byte) itemType;
                    // Only types 1 and 4 carry text; for any other type the value bytes are
                    // skipped by the advance below.
                    if ((itemType == 1 || itemType == 4) && itemLength > 0) {
                        try {
                            item.value = new String(src, idex, itemLength, StringDecoder.decode(""));
                        } catch (Exception e) {
                        }
                    }

                    idex += itemLength;
                }
            }
        } else {
            // With 12 or fewer bytes the check below fails, so message is not set.
            idex = 12;
        }

        if (src.length > idex) {
            this.message = decodeString(src, idex + 1, src[idex] & 255);
        }

    }

    @Override
    public final byte[] encode() {
        List<BatchItem> items = this.items;
        byte[] itemBytes = null;
        if (items != null && items.size() > 0) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            for (BatchItem item : this.items) {
                byte[] data = item.toBytes();

                try {
                    stream.write(data);
                    // Refreshed after each write, so it ends up holding all item bytes joined
                    // together.
                    itemBytes = stream.toByteArray();
                } catch (IOException e) {
                }
            }

            try {
                stream.close();
            } catch (IOException e) {
            }
        }

        int length = itemBytes != null ? itemBytes.length : 0;
        // The count and the message length are single bytes, so the item section and the message
        // must each stay within 255 bytes; message must not be null.
        byte[] result = new byte[length + 1 + 12 + this.message.getBytes().length + 1];
        ByteUtils.writeLong(this.timestamp, result, 0);
        ByteUtils.writeInt((this.kind & 255) << 24 | this.mask, result, 8);
        result[12] = (byte) length;
        int idex = 13;
        if (length > 0) {
            idex = 13 + ByteUtils.copyBytes(itemBytes, result, 13, length);
        }

        byte[] messageBytes = this.message.getBytes();
        result[idex] = (byte) messageBytes.length;
        System.arraycopy(messageBytes, 0, result, idex + 1, messageBytes.length);
        return result;
    }
}
