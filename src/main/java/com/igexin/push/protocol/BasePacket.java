/*
 * Base class for the push protocol's packets. Each subclass sets type, and often flags, in its
 * constructor, and moves its public fields to bytes with encode or back with decode. The two
 * static helpers map a charset name to a code below 64 and back, so a packet can pack that code
 * into the low six bits of a flag byte whose top two bits carry other flags.
 */
package com.igexin.push.protocol;

import com.igexin.common.base.task.BaseTask;
import app.text.StringDecoder;

public abstract class BasePacket extends BaseTask {

    /**
     * The eight TAG_ values are the same numbers that toCharsetCode returns and fromCharsetCode
     * accepts.
     */
    public static final int TAG_NOTIFY = 1;

    public static final int TAG_ACK = 2;

    public static final int TAG_TOPIC = 16;

    public static final int TAG_QUERY = 17;

    public static final int TAG_BIND = 0x19;

    public static final int TAG_UNBIND = 0x1a;

    public static final int TAG_FEEDBACK = 0x1b;

    public static final int TAG_EXTRA = 0x21;

    /**
     * Both top bits set: MessagePacket and TopicPacket treat a flag value of exactly this as a
     * binary payload.
     */
    public static final int FLAG_BINARY = 0xc0;

    public int type;

    public byte flags = 0;

    public byte version = 11;

    @Override
    public final int getType() {
        return type;
    }

    @Override
    public void clear() {
    }

    public abstract byte[] encode();

    public abstract void decode(byte[] data);

    /**
     * Returns 1 when the name matches none of the decoded names; a null name throws, because
     * equals is called on it.
     */
    public static int toCharsetCode(String charset) {
        if (charset.equals(StringDecoder.decode(""))) {
            return 1;
        } else if (charset.equals(StringDecoder.decode(""))) {
            return 2;
        } else if (charset.equals(StringDecoder.decode(""))) {
            return 16;
        } else if (charset.equals(StringDecoder.decode(""))) {
            return 17;
        } else if (charset.equals(StringDecoder.decode(""))) {
            return 25;
        } else if (charset.equals(StringDecoder.decode(""))) {
            return 26;
        } else if (charset.equals(StringDecoder.decode(""))) {
            return 27;
        } else {
            return charset.equals(StringDecoder.decode("")) ? 33 : 1;
        }

    }

    // the low six bits of the flag byte carry the charset code
    public static String fromCharsetCode(byte flag) {
        // Example: flag 0xD9 gives 0xD9 & 63 = 25, dropping the top bits 0xC0; a code outside the
        // eight cases gets the default name.
        int code = flag & 63;
        switch (code) {
            case 1:
                return StringDecoder.decode("");
            case 2:
                return StringDecoder.decode("");
            case 16:
                return StringDecoder.decode("");
            case 17:
                return StringDecoder.decode("");
            case 25:
                return StringDecoder.decode("");
            case 26:
                return StringDecoder.decode("");
            case 27:
                return StringDecoder.decode("");
            case 33:
                return StringDecoder.decode("");
            default:
                return StringDecoder.decode("");
        }
    }
}
