/*
 * Command 2011 carrying one integer status, written and read under a single key and reported as
 * reliable.
 */
package com.vivo.push.message;

import app.text.StringDecoder;
import com.vivo.push.Message2;
import com.vivo.push.PacketSerializer;

public final class StatusMessage extends Message2 {
    public int status = 0;

    public StatusMessage() {
        super(2011);
    }

    @Override
    public final void write(PacketSerializer serializer) {
        serializer.put(StringDecoder.decodeString(""), this.status);
    }

    @Override
    public final boolean isReliable() {
        return true;
    }

    public final int getStatus() {
        return this.status;
    }

    @Override
    public final void read(PacketSerializer serializer) {
        // Defaults to 0 when the packet has no status, matching the field's initial value.
        this.status = serializer.get(StringDecoder.decodeString(""), 0);
    }

    @Override
    public final String toString() {
        return StringDecoder.decodeString("");
    }
}
