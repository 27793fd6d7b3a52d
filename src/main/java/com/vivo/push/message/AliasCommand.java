/*
 * Message that carries a list of alias strings after the token, package, id and alias fields of
 * BaseCommand. The boolean passed to the constructor picks command value 2002 or 2003.
 */
package com.vivo.push.message;

import app.text.StringDecoder;
import com.vivo.push.PacketSerializer;
import java.util.ArrayList;

public final class AliasCommand extends BaseCommand
{
    public ArrayList<String> aliases;

    @Override
    public final void read(PacketSerializer packetserializer)
    {
        super.read(packetserializer);
        // Read after super.read, in the same position write puts the list, so the two methods must
        // change together.
        aliases = packetserializer.getStringList(StringDecoder.decodeString(""));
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
        packetserializer.put(StringDecoder.decodeString(""), aliases);
    }

    public AliasCommand(boolean flag, String s, ArrayList<String> arraylist)
    {
        // true selects 2002, false selects 2003; the package name goes to BaseCommand unchanged.
        super(flag ? 2002 : 2003, s);
        aliases = arraylist;
    }
}
