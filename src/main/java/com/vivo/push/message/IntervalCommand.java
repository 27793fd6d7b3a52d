/*
 * Keyed message with command value 12 holding a start and an end integer, serialized after the
 * parent's key and count.
 */
package com.vivo.push.message;

import app.text.StringDecoder;
import com.vivo.push.PacketSerializer;

public final class IntervalCommand extends KeyedCommand
{
    public int end;
    /**
     * Both bounds are -1 until set or read; -1 marks a bound with no value.
     */
    public int start;

    public final int getEnd()
    {
        return end;
    }

    public final int getStart()
    {
        return start;
    }

    @Override
    public final void read(PacketSerializer packetserializer)
    {
        super.read(packetserializer);
        // The current value is passed as the fallback, so an absent entry keeps the -1 from the
        // constructor.
        start = packetserializer.getInt(StringDecoder.decodeString(""), start);
        end = packetserializer.getInt(StringDecoder.decodeString(""), end);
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
        packetserializer.put(StringDecoder.decodeString(""), start);
        packetserializer.put(StringDecoder.decodeString(""), end);
    }

    public IntervalCommand()
    {
        super(12);
        start = -1;
        end = -1;
    }
}
