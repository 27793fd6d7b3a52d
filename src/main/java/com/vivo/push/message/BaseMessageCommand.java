/*
 * Abstract base that adds a description string and a long timestamp to KeyedCommand's key and
 * count. Both are serialized after the parent's fields, so subclasses append their own fields
 * after these.
 */
package com.vivo.push.message;

import app.text.StringDecoder;
import com.vivo.push.PacketSerializer;

public abstract class BaseMessageCommand extends KeyedCommand
{
    public String description;
    public long timestamp;

    public final String getDescription()
    {
        return description;
    }

    public final long getTimestamp()
    {
        return timestamp;
    }

    @Override
    public void read(PacketSerializer packetserializer)
    {
        super.read(packetserializer);
        description = packetserializer.getString(StringDecoder.decodeString(""));
        // A missing timestamp reads as -1; subclasses reuse this value as a message id.
        timestamp = packetserializer.getLong(StringDecoder.decodeString(""), -1L);
    }

    @Override
    public void write(PacketSerializer packetserializer)
    {
        super.write(packetserializer);
        packetserializer.put(StringDecoder.decodeString(""), description);
        // Written in the same order read expects: description, then timestamp.
        packetserializer.put(StringDecoder.decodeString(""), timestamp);
    }

    public BaseMessageCommand(int command)
    {
        super(command);
    }
}
