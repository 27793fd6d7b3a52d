/*
 * Encodes and decodes a message packet. The layout is a two-byte sequence, a byte whose top two
 * bits are flags3 and whose low six bits are a charset code, an eight-byte timestamp, and a topic
 * with a one-byte length prefix. After these come a payload and an extra block, each preceded by a
 * variable-length size, and an optional tag with a one-byte length prefix. flags3 decides whether
 * the payload is raw bytes or text, and charset decodes the topic, tag and text payload. encode
 * writes the layout decode reads, and returns null instead of throwing.
 */
package com.igexin.push.protocol;

import com.igexin.net.ByteUtils;
import com.igexin.logging.LogFacade;
import com.igexin.push.core.LogTags;
import app.util.LogMessages;
import app.text.StringDecoder;

public class MessagePacket extends BasePacket {

    public static final String EMPTY = "";
    public static final int TYPE_MESSAGE = 26;

    public int sequence;
    public int flags3;

    public long timestamp;

    public String topic;
    public Object payload;
    public Object extra;
    public String tag;

    /**
     * Must be non-null for encode, which uses it for topic, tag and text payload.
     */
    public String charset = StringDecoder.decode("");

    public MessagePacket() {
        type = 26;
    }

    @Override
    public final void clear() {
        // After clear, charset is null, so encode fails and returns null until the fields are set
        // again.
        topic = null;
        payload = null;
        extra = null;
        charset = null;
    }

    @Override
    public final void decode(byte[] src) {
        sequence = ByteUtils.readUnsignedShort(src, 0);
        // Keeps only bits 0xc0; the low six bits are the charset code read on the next line.
        flags3 = src[2] & 0xc0;
        charset = BasePacket.fromCharsetCode(src[2]);
        timestamp = ByteUtils.readLong(src, 3);
        int idex = 11;
        int size = src[idex++] & 0xff;
        try {
            topic = new String(src, idex, size, charset);
        } catch (Exception e) {
            topic = "";
        }
        idex += size;

        // length prefix: 7 bits per byte, high bit set while more bytes follow
        int i = 0;
        size = 0;
        do {
            // Groups arrive high-order first: bytes 0x81 0x00 give 1, which shifts to 128, then
            // 128 | 0 = 128.
            i = src[idex] & 0x7f;//payload length
            size |= i;
            if (0 == (src[idex++] & 0x80)) {
                break;
            }
            size <<= 7;
        } while (true);

        if (size > 0) {
            // When flags3 is exactly 0xc0 the bytes are copied as they are. Otherwise they are
            // decoded as text, and a decoding error leaves payload unset.
            if (isBinary()) {
                payload = new byte[size];
                System.arraycopy(src, idex, payload, 0, size);
            } else {
                try {
                    payload = new String(src, idex, size, charset);
                    LogFacade.debug(LogTags.TAG);
                } catch (Exception e) {

                }
            }
        }

        idex += size;
        i = 0;
        size = 0;
        do {
            i = src[idex] & 0x7f;//extra length
            size |= i;
            if (0 == (src[idex++] & 0x80)) {
                break;
            }
            size <<= 7;
        } while (true);

        if (size > 0) {
            extra = new byte[size];
            System.arraycopy(src, idex, extra, 0, size);
        }
        idex += size;

        // The tag is optional and is read only when bytes remain after extra.
        if (src.length > idex) {
            size = src[idex++] & 0xff;//tag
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
            // tag has no default in this class, so it must be set before encode, or the exception
            // below makes the result null.
            byte[] tmpTag = tag.getBytes(charset);
            byte[] tmpPayload = null;
            // An empty-string payload is sent as length 0. A null payload with non-binary flags3
            // throws on the String cast, so encode returns null.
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

            int payloadLength = null == tmpPayload ? 0 : tmpPayload.length;
            int extraLength = null == tmpExtra ? 0 : tmpExtra.length;
            byte[] encodePayloadLength = ByteUtils.encodeVarint(payloadLength); //编码数据
            byte[] encodeExtraLength = ByteUtils.encodeVarint(extraLength);
            // The 13 fixed bytes are 2 for the sequence, 1 for the flag, 8 for the timestamp, 1
            // for the topic length and 1 for the tag length.
            result = new byte[13 + tmpTopic.length + encodePayloadLength.length + payloadLength
                    + encodeExtraLength.length + extraLength + tmpTag.length];
            int idex = 0;
            idex += ByteUtils.writeShort(sequence, result, idex);
            byte cf = 0;
            // Example: charset code 25 with flags3 0xc0 gives 0xd9. The codes stay below 64, so
            // they never touch the flag bits.
            cf |= toCharsetCode(charset);
            cf |= flags3;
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
        return result;
    }

    public final boolean isReply() {
        // Each check compares the whole two-bit value, so 0xc0 counts only as binary, not as reply
        // or ping.
        return flags3 == 0x80;
    }

    private boolean isPing() {
        return flags3 == 0x40;
    }

    private boolean isBinary() {
        return flags3 == 0xc0;
    }

    private void setReply() {
        flags3 = 0x80;
    }

    private void setPing() {
        flags3 = 0x40;
    }

    private void setBinary() {
        flags3 = 0xc0;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder(StringDecoder.decode(""));
        LogMessages.appendValue(s, sequence, "");
        LogMessages.appendValue(s, flags3, "");
        LogMessages.appendLong(s, timestamp, "");
        LogMessages.appendQuoted(s, topic, '"', "");
        LogMessages.appendValue(s, payload, "");
        LogMessages.appendValue(s, extra, "");
        LogMessages.appendQuoted(s, tag, '"', "");
        LogMessages.appendQuoted(s, charset, '"', "");
        LogMessages.appendValue(s, type, "");
        LogMessages.appendValue(s, flags, "");
        LogMessages.appendValue(s, version, "");
        // The text ends with the inherited info value, a quote and a closing brace.
        return s.append(info).append('"').append('}').toString();
    }
}
