/*
 * Extends the base command with a list of strings, which write adds after the base fields and read
 * restores after them.
 */
package com.vivo.push.message;

import app.text.StringDecoder;
import com.vivo.push.PacketSerializer;

import java.io.Serializable;
import java.util.ArrayList;

public final class TagListMessage extends BaseCommand {
    public ArrayList<String> tags;

    // the flag selects between command types 2004 and 2005
    public TagListMessage(boolean isAdd, String value, ArrayList<String> tags) {
        super(isAdd ? 2004 : 2005, value);
        this.tags = tags;
    }

    @Override
    public final void write(PacketSerializer serializer) {
        // Base command fields go first, and read follows the same order.
        super.write(serializer);
        // the cast selects the Serializable overload
        serializer.put(StringDecoder.decodeString(""), (Serializable) this.tags);
    }

    @Override
    public final void read(PacketSerializer serializer) {
        super.read(serializer);
        this.tags = serializer.getList(StringDecoder.decodeString(""));
    }

    @Override
    public final String toString() {
        return StringDecoder.decodeString("");
    }
}
