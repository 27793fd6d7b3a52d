/*
 * Carries one string as command 2008, writing it to and reading it from the serializer under a
 * single key.
 */
package com.vivo.push.message;

import app.text.StringDecoder;
import com.vivo.push.Message2;
import com.vivo.push.PacketSerializer;

public final class AliasMessage extends Message2 {
    public String alias;

    /**
     * Leaves alias null until read fills it from a packet.
     */
    public AliasMessage() {
        super(2008);
    }

    public AliasMessage(String alias) {
        super(2008);
        this.alias = alias;
    }

    @Override
    public final void write(PacketSerializer serializer) {
        serializer.put(StringDecoder.decodeString(""), this.alias);
    }

    @Override
    public final void read(PacketSerializer serializer) {
        this.alias = serializer.getString(StringDecoder.decodeString(""));
    }

    @Override
    public final String toString() {
        return StringDecoder.decodeString("");
    }
}
