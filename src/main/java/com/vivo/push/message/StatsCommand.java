/*
 * Message with command value 101 and no fields. Its read and write are empty, so it adds no
 * entries to the serializer.
 */
package com.vivo.push.message;

import app.text.StringDecoder;
import com.vivo.push.Message2;
import com.vivo.push.PacketSerializer;

public final class StatsCommand extends Message2
{
    @Override
    public final void read(PacketSerializer packetserializer)
    {
    }

    @Override
    public final String toString()
    {
        return StringDecoder.decodeString("");
    }

    @Override
    public final void write(PacketSerializer packetserializer)
    {
    }

    public StatsCommand()
    {
        super(101);
    }
}
