/*
 * Carries a status value with optional text. The layout is a flag byte (0x80 means text is
 * present, 0x40 means retry, and the low six bits hold the text's charset code), then, when text
 * is present, a two-byte length and the text, then an eight-byte value. decode reads this layout
 * and logs the value, and encode writes it from the fields.
 */
package com.igexin.push.protocol;

import com.igexin.net.ByteUtils;
import com.igexin.logging.LogFacade;
import com.igexin.push.core.LogTags;
import app.text.StringDecoder;

public final class StatusPacket extends BasePacket {

    public static final int TYPE_STATUS = 0x05;

    public String text;

    public long value;

    public boolean retry;

    public boolean hasText;

    public String charset;

    public StatusPacket() {
        type = TYPE_STATUS;
    }


    @Override
    public final void clear() {
        text = null;
        charset = null;
    }

    @Override
    public final void decode(byte[] src) {
        int index = 0;
        byte flag = src[index++];
        LogFacade.debug(LogTags.TAG);
        retry = (0 != (flag & 0x40));
        hasText = (0 != (flag & 0x80));
        if (hasText) {
            charset = BasePacket.fromCharsetCode(flag);
            int size = ByteUtils.readUnsignedShort(src, index);
            // index jumps past the length and the text, while the text itself starts at byte 3:
            // flag 0x81 with length 5 reads the text from bytes 3 to 7 and the value from byte 8.
            index += 2 + size;
            try {
                this.text = new String(src, 3, size, charset);
            } catch (Exception e) {

            }
        }
        // The value is optional on decode, but encode always writes it.
        if (src.length > index) {
            value = ByteUtils.readLong(src, index);
            LogFacade.debug(LogTags.TAG);
            LogFacade.debug(LogTags.TAG);
            LogFacade.writeFile(StringDecoder.decode("") + value, new Object[0]);
        }
    }

    @Override
    public final byte[] encode() {
        byte flag = 0;
        if (retry) {
            flag |= 0x40;
        }
        int payloadLength = 0;
        byte[] tmp = null;
        if (hasText) {
            flag |= 0x80;
            try {
                tmp = text.getBytes(charset);
                payloadLength = tmp.length;
            } catch (Exception e) {
            }
            // charset must be non-null when hasText is set, since toCharsetCode calls equals on
            // it; if the text cannot be encoded, its length is written as 0.
            flag |= BasePacket.toCharsetCode(charset);
        }
        byte[] result = new byte[(hasText ? 3 : 1) + (payloadLength) + 8];
        int idex = 0;
        result[idex++] = flag;
        if (hasText) {
            idex += ByteUtils.writeShort(payloadLength, result, idex);
            if (tmp != null) {
                idex += ByteUtils.copyBytes(tmp, result, idex, payloadLength);
            }
        }

        ByteUtils.writeLong(value, result, idex);
        return result;
    }
}
