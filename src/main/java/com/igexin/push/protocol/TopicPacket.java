/*
 * Encodes and decodes a topic packet with the same layout as MessagePacket. The layout is a
 * sequence, a flag byte holding flags2 and a charset code, a timestamp, and a topic with a
 * one-byte length prefix. After these come a varint-sized payload and extra block and an optional
 * tag. After encoding, the inherited flags byte gets bit 0x80 when the result reaches
 * PushConfig2.packetSizeThreshold.
 */
package com.igexin.push.protocol;

import com.igexin.net.ByteUtils;
import com.igexin.push.config.PushConfig2;
import app.text.StringDecoder;

public class TopicPacket extends BasePacket {

    public static final int TYPE_PAYLOAD = 0x19;

    public int sequenceNumber;

    public int flags2;

    public long timestamp;

    public String topic;

    public Object payload;

    public Object extra;

    /**
     * Defaults to empty so encode works without a tag; an empty tag is sent as a single zero byte.
     */
    public String tag = "";

    public String charset = StringDecoder.decode("");

    public String primaryPreset = StringDecoder.decode("");

    public String secondaryPreset = StringDecoder.decode("");

    public String tertiaryPreset = StringDecoder.decode("");

    public TopicPacket() {
        type = TYPE_PAYLOAD;
        flags = 0x14;
    }


    @Override
    public final void clear() {
        topic = null;
        payload = null;
        extra = null;
        charset = null;
    }

    @Override
    public final void decode(byte[] src) {
        sequenceNumber = ByteUtils.readUnsignedShort(src, 0);
        // Keeps only the top two bits; a value of exactly 0xc0 makes isBinary true.
        flags2 = src[2] & 0xc0;
        charset = BasePacket.fromCharsetCode(src[2]);
        timestamp = ByteUtils.readLong(src, 3);
        int idex = 11;
        int size = src[idex++] & 0xff;
        try {
            // On a decoding error topic keeps its previous value, which is null on a new packet,
            // and encode would then return null.
            this.topic = new String(src, idex, size, charset);
        } catch (Exception e) {
        }
        idex += size;

        // length prefix: 7 bits per byte, high bit set while more bytes follow
        int i = 0;
        size = 0;
        do {
            // Example: bytes 0x82 0x01 give 2, then 2 << 7 = 256, then 256 | 1 = 257.
            i = src[idex] & 0x7f;
            size |= i;
            if (0 == (src[idex++] & 0x80)) {
                break;
            }
            size <<= 7;
        } while (true);

        if (size > 0) {
            if (isBinary()) {
                this.payload = new byte[size];
                // Copied raw only when flags2 is exactly 0xc0; any other value decodes text in
                // charset.
                System.arraycopy(src, idex, payload, 0, size);
            } else {
                try {
                    this.payload = new String(src, idex, size, charset);
                } catch (Exception e) {
                }
            }
        }

        idex += size;
        i = 0;
        size = 0;
        do {
            i = src[idex] & 0x7f;
            size |= i;
            if (0 == (src[idex++] & 0x80)) {
                break;
            }
            size <<= 7;
        } while (true);

        if (size > 0) {
            this.extra = new byte[size];
            System.arraycopy(src, idex, extra, 0, size);
        }
        idex += size;
        // Without trailing bytes, tag keeps its current value, which is the empty default on a new
        // packet.
        if (src.length > idex) {
            size = src[idex++] & 0xff;
            try {
                tag = new String(src, idex, size, charset);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public final byte[] encode() {
        byte[] result = null;
        try {
            byte[] tmpTopic = topic.getBytes(charset);
            byte[] tmpPayload = null;
            // A null payload with non-binary flags2 throws on the String cast, which is caught
            // below, so encode returns null.
            if (!"".equals(payload)) {
                if (isBinary()) {
                    tmpPayload = (byte[]) payload;
                } else {
                    tmpPayload = ((String) payload).getBytes(charset);
                }
            }

            byte[] tmpExtra = null;
            if (extra != null) {
                tmpExtra = (byte[]) extra;
            }

            byte[] tmpTag = tag.getBytes(charset);
            int payloadLength = null == tmpPayload ? 0 : tmpPayload.length;
            int extraLength = null == tmpExtra ? 0 : tmpExtra.length;
            byte[] encodePayloadLength = ByteUtils.encodeVarint(payloadLength); //编码数据
            byte[] encodeExtraLength = ByteUtils.encodeVarint(extraLength);
            // The 13 fixed bytes are 2 for the sequence, 1 for the flag byte, 8 for the timestamp,
            // 1 for the topic length and 1 for the tag length; the topic and tag lengths must each
            // fit in one byte.
            result = new byte[13 + tmpTopic.length + encodePayloadLength.length + payloadLength
                    + encodeExtraLength.length + extraLength + tmpTag.length];
            int idex = 0;
            idex += ByteUtils.writeShort(sequenceNumber, result, idex);
            byte cf = 0;
            // Example: code 1 with flags2 0x80 gives 0x81.
            cf |= toCharsetCode(charset);
            cf |= flags2;
            result[idex++] = cf;
            idex += ByteUtils.writeLong(timestamp, result, idex);
            result[idex++] = (byte) tmpTopic.length;
            idex += ByteUtils.copyBytes(tmpTopic, result, idex, tmpTopic.length);
            idex += ByteUtils
                    .copyBytes(encodePayloadLength, result, idex, encodePayloadLength.length);
            if (payloadLength > 0) {
                idex += ByteUtils.copyBytes(tmpPayload, result, idex, payloadLength);
            }
            idex += ByteUtils.copyBytes(encodeExtraLength, result, idex, encodeExtraLength.length);
            if (extraLength > 0) {
                idex += ByteUtils.copyBytes(tmpExtra, result, idex, extraLength);
            }
            result[idex++] = (byte) tmpTag.length;
            idex += ByteUtils.copyBytes(tmpTag, result, idex, tmpTag.length);
        } catch (Exception e) {

        }
        // A null result from any exception above never sets the bit. The bit is not cleared here,
        // so once a large encode sets it, it stays set: the constructor's 0x14 becomes 0x94.
        if (result != null && result.length >= PushConfig2.packetSizeThreshold) {
            flags |= 0x80;
        }
        return result;
    }

    private boolean isReply() {
        // This is an exact match on the two-bit value, so 0xc0 counts as binary and not as reply.
        return flags2 == 0x80;
    }

    private boolean isPing() {
        return flags2 == 0x40;
    }

    private boolean isBinary() {
        return flags2 == 0xc0;
    }

    private void setReply() {
        flags2 = 0x80;
    }

    private void setPing() {
        flags2 = 0x40;
    }

    private void setBinary() {
        flags2 = 0xc0;
    }
}
