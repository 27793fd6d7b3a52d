/*
 * Ack message with command value 6 that adds no fields of its own. Its read and write simply
 * delegate to KeyedCommand, so its payload is only the key and count.
 */
package com.vivo.push.message;

import app.text.StringDecoder;
import com.vivo.push.PacketSerializer;

public final class AckCommand extends KeyedCommand
{
    @Override
    public final void read(PacketSerializer packetserializer)
    {
        super.read(packetserializer);
    }

    @Override
    public final String toString()
    {
        return StringDecoder.decodeString("");
    }

    @Override
    public final void write(PacketSerializer packetserializer)
    {
        super.write(packetserializer);
    }

    public AckCommand()
    {
        super(6);
    }
}
