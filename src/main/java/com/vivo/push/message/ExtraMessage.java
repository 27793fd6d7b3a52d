/*
 * Command 2012 carrying a string map and a timestamp, each stored under its own key by write and
 * read. printDetails logs the timestamp together with one value looked up in the map.
 */
package com.vivo.push.message;

import android.text.TextUtils;

import app.text.StringDecoder;
import app.util.LogMessages;
import com.vivo.push.Message2;
import com.vivo.push.PacketSerializer;
import com.vivo.push.util.LogUtil;

import java.util.HashMap;

public final class ExtraMessage extends Message2 {
    public HashMap<String, String> extras;
    public long timestamp;

    public ExtraMessage() {
        super(2012);
    }

    public ExtraMessage(long timestamp) {
        // Delegates to the no-argument constructor so the command code is set before the
        // timestamp.
        this();
        this.timestamp = timestamp;
    }

    public final void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }

    @Override
    public final void write(PacketSerializer serializer) {
        serializer.put(StringDecoder.decodeString(""), this.extras);
        serializer.put(StringDecoder.decodeString(""), this.timestamp);
    }

    /**
     * With no map it logs a fixed message; otherwise it appends the timestamp and the chosen map
     * value, and a null value is appended as the text null.
     */
    public final void printDetails() {
        String tag;
        String msg;
        if (this.extras == null) {
            tag = StringDecoder.decodeString("");
            msg = StringDecoder.decodeString("");
        } else {
            tag = StringDecoder.decodeString("");
            StringBuilder stringBuilder = new StringBuilder(StringDecoder.decodeString(""));
            LogMessages.appendValue(stringBuilder, this.timestamp, "");
            msg = stringBuilder.toString();
            String test = this.extras.get(StringDecoder.decodeString(""));
            // fall back to the second key when the first one has no value
            if (TextUtils.isEmpty(test)) {
                test = this.extras.get(StringDecoder.decodeString(""));
            }
            msg = new StringBuilder(String.valueOf(msg)).append(test).toString();
        }
        LogUtil.debug(tag, msg);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void read(PacketSerializer serializer) {
        // Unchecked cast: whatever object the serializer holds under the key is treated as a
        // string map.
        this.extras = (HashMap<String, String>) serializer.getObject(StringDecoder.decodeString(""));
        // The current timestamp is the default, so a packet without that key keeps the earlier
        // value (0 after the no-argument constructor).
        this.timestamp = serializer.get(StringDecoder.decodeString(""), this.timestamp);
    }

    @Override
    public final String toString() {
        return new StringBuilder(StringDecoder.decodeString("")).append(this.timestamp).append(StringDecoder.decodeString("")).toString();
    }
}
