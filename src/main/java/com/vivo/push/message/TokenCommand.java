/*
 * Message with command value 2013 carrying a single token string, which read and write handle
 * under one key.
 */
package com.vivo.push.message;

import app.text.StringDecoder;
import com.vivo.push.Message2;
import com.vivo.push.PacketSerializer;

public final class TokenCommand extends Message2
{
    public String token;

    @Override
    public final void read(PacketSerializer packetserializer)
    {
        token = packetserializer.getString(StringDecoder.decodeString(""));
    }

    @Override
    public final void write(PacketSerializer packetserializer)
    {
        packetserializer.put(StringDecoder.decodeString(""), token);
    }

    public TokenCommand()
    {
        super(2013);
    }

    public TokenCommand(String s)
    {
        // Calls the no-argument constructor so the command value is set in one place.
        this();
        token = s;
    }
}
