/*
 * Base message holding a string key and an integer count, serialized as key then count. Subclasses
 * call read and write here first and then append their own fields after these two.
 */
package com.vivo.push.message;

import app.text.StringDecoder;
import com.vivo.push.Message2;
import com.vivo.push.PacketSerializer;

public class KeyedCommand extends Message2
{
    public int count;
    public String key;

    public final int getCount()
    {
        return count;
    }

    public final String getKey()
    {
        return key;
    }

    @Override
    public void read(PacketSerializer packetserializer)
    {
        key = packetserializer.getString(StringDecoder.decodeString(""));
        // Passing count as the fallback keeps its current value, 0 after construction, when the
        // entry is missing.
        count = packetserializer.getInt(StringDecoder.decodeString(""), count);
    }

    @Override
    public String toString()
    {
        return StringDecoder.decodeString("");
    }

    @Override
    public void write(PacketSerializer packetserializer)
    {
        packetserializer.put(StringDecoder.decodeString(""), key);
        packetserializer.put(StringDecoder.decodeString(""), count);
    }

    /**
     * key starts null and count 0 until a read or a caller sets them.
     */
    public KeyedCommand(int command)
    {
        super(command);
        key = null;
        count = 0;
    }
}
