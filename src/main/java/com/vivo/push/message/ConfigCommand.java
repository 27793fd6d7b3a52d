/*
 * Keyed message with command value 7 that carries a name, an integer count and an enabled flag.
 * Setters fill the fields before write, and read restores them in the same order after the
 * parent's key and count.
 */
package com.vivo.push.message;

import app.text.StringDecoder;
import com.vivo.push.PacketSerializer;

public final class ConfigCommand extends KeyedCommand
{
    /**
     * This field hides KeyedCommand.count. getConfigCount returns this one, while the inherited
     * getCount returns the parent's, and the two are serialized under separate keys.
     */
    public int count = 0;
    public boolean enabled = false;
    public String name;

    public final String getName()
    {
        return name;
    }

    public final int getConfigCount()
    {
        return count;
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    @Override
    public final void read(PacketSerializer packetserializer)
    {
        super.read(packetserializer);
        name = packetserializer.getString(StringDecoder.decodeString(""));
        // A missing entry gives 0.
        count = packetserializer.getInt(StringDecoder.decodeString(""), 0);
        enabled = packetserializer.getBoolean(StringDecoder.decodeString(""));
    }

    /**
     * Sets only this class's count, not the one KeyedCommand serializes.
     */
    public final void setCount(int count)
    {
        this.count = count;
    }

    public final void setEnabled(boolean flag)
    {
        enabled = flag;
    }

    public final void setName(String s)
    {
        name = s;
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
        packetserializer.put(StringDecoder.decodeString(""), name);
        packetserializer.put(StringDecoder.decodeString(""), count);
        packetserializer.put(StringDecoder.decodeString(""), enabled);
    }

    public ConfigCommand()
    {
        super(7);
        enabled = false;
    }
}
