/*
 * Keyed message with command value 2016 carrying a minimum and a maximum level after the parent's
 * key and count.
 */
package com.vivo.push.message;

import app.text.StringDecoder;
import com.vivo.push.PacketSerializer;

public final class ThresholdCommand extends KeyedCommand
{
    public int maxLevel;
    public int minLevel;

    public final int getMaxLevel()
    {
        return maxLevel;
    }

    public final int getMinLevel()
    {
        return minLevel;
    }

    @Override
    public final void read(PacketSerializer packetserializer)
    {
        super.read(packetserializer);
        // A missing entry reads as 1, not the -1 the constructor sets, so after a read neither
        // level is left at -1 unless the packet holds -1.
        minLevel = packetserializer.getInt(StringDecoder.decodeString(""), 1);
        maxLevel = packetserializer.getInt(StringDecoder.decodeString(""), 1);
    }

    @Override
    public final void write(PacketSerializer packetserializer)
    {
        super.write(packetserializer);
        packetserializer.put(StringDecoder.decodeString(""), minLevel);
        packetserializer.put(StringDecoder.decodeString(""), maxLevel);
    }

    public ThresholdCommand()
    {
        super(2016);
        // -1 marks levels not yet set or read.
        minLevel = -1;
        maxLevel = -1;
    }
}
