/*
 * Message with command value 0 that exposes an enabled flag through isEnabled. Its read and write
 * are empty, so the flag never passes through the serializer and the constructor is only reachable
 * from this package or subclasses.
 */
package com.vivo.push.message;

import app.text.StringDecoder;
import com.vivo.push.Message2;
import com.vivo.push.PacketSerializer;

public final class SwitchCommand extends Message2
{
    public boolean enabled;

    @Override
    public final void read(PacketSerializer packetserializer)
    {
    }

    public final boolean isEnabled()
    {
        return enabled;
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

    protected SwitchCommand()
    {
        super(0);
    }
}
