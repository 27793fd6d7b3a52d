/*
 * Keyed message with command value 8 that carries a list of tag strings after the parent's key and
 * count.
 */
package com.vivo.push.message;

import app.text.StringDecoder;
import com.vivo.push.PacketSerializer;
import java.util.ArrayList;

public final class TagsCommand extends KeyedCommand
{
    /**
     * Null until read fills it or a caller assigns it. getTags returns this list itself, so
     * changes through it change the message.
     */
    public ArrayList<String> tags;

    public final ArrayList<String> getTags()
    {
        return tags;
    }

    @Override
    public final void read(PacketSerializer packetserializer)
    {
        super.read(packetserializer);
        // Read after super.read, matching the order write uses.
        tags = packetserializer.getStringList(StringDecoder.decodeString(""));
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
        packetserializer.put(StringDecoder.decodeString(""), tags);
    }

    public TagsCommand()
    {
        super(8);
    }
}
