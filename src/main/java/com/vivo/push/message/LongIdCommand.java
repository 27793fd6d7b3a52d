/*
 * Message with command value 20 that appends a long message id and an int flags value to the
 * description and timestamp of BaseMessageCommand.
 */
package com.vivo.push.message;

import app.text.StringDecoder;
import com.vivo.push.PacketSerializer;

public final class LongIdCommand extends BaseMessageCommand
{
    public int flags;
    public long messageId;

    public final String getMessageIdString()
    {
        // -1 is the unset marker, so an unset id gives null rather than the text of -1. For
        // example, 42 gives "42".
        if(messageId != -1L)
            return String.valueOf(messageId);
        else
            return null;
    }

    public final long getMessageId()
    {
        return messageId;
    }

    @Override
    public final void read(PacketSerializer packetserializer)
    {
        super.read(packetserializer);
        // The current id is the fallback, so a missing entry keeps the -1 from the constructor.
        messageId = packetserializer.getLong(StringDecoder.decodeString(""), messageId);
        // A missing flags entry gives 0.
        flags = packetserializer.getInt(StringDecoder.decodeString(""), 0);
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
        packetserializer.put(StringDecoder.decodeString(""), messageId);
        packetserializer.put(StringDecoder.decodeString(""), flags);
    }

    public LongIdCommand()
    {
        super(20);
        messageId = -1L;
    }
}
