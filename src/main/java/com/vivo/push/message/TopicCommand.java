/*
 * Message built on BaseCommand that appends a topic, a second alias, a source id and an extra
 * string to the base fields. The constructor flag picks command value 2006 or 2007.
 */
package com.vivo.push.message;

import app.text.StringDecoder;
import com.vivo.push.PacketSerializer;

public final class TopicCommand extends BaseCommand
{
    /**
     * Set to false in the constructor and neither read nor written in this class.
     */
    public boolean enabled;
    public String extra;
    public String sourceId;
	public String alias2;
    public String topic;

    @Override
    public final void read(PacketSerializer packetserializer)
    {
        super.read(packetserializer);
		// Read after super.read, in the order topic, alias2, sourceId, extra.
		topic = packetserializer.getString(StringDecoder.decodeString(""));
        alias2 = packetserializer.getString(StringDecoder.decodeString(""));
        sourceId = packetserializer.getString(StringDecoder.decodeString(""));
        extra = packetserializer.getString(StringDecoder.decodeString(""));
        
    }
	
	/**
	 * Nulls alias2 so the next write passes null for it.
	 */
	public final void clearAlias2() {
        alias2 = null;
    }
	
	/**
	 * Nulls sourceId so the next write passes null for it.
	 */
	public final void clearSourceId() {
        sourceId = null;
    }
	
    @Override
    public final String toString()
    {
        return (new StringBuilder(StringDecoder.decodeString(""))).append(super.toString()).toString();
    }

    @Override
    public final void write(PacketSerializer packetserializer)
    {
        super.write(packetserializer);
        packetserializer.put(StringDecoder.decodeString(""), topic);
        packetserializer.put(StringDecoder.decodeString(""), 323L);
        packetserializer.put(StringDecoder.decodeString(""), alias2);
        packetserializer.put(StringDecoder.decodeString(""), sourceId);
        packetserializer.put(StringDecoder.decodeString(""), extra);
    }

    public TopicCommand(boolean flag, String s)
    {
        // true selects 2006, false selects 2007; the string is the package name passed to
        // BaseCommand.
        super(flag ? 2006 : 2007, s);
        enabled = false;
    }
}
