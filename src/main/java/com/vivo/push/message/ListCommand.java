/*
 * Keyed message that carries two string lists, aliases and accounts, after the parent's key and
 * count. The caller supplies the command value.
 */
package com.vivo.push.message;

import app.text.StringDecoder;
import com.vivo.push.PacketSerializer;
import java.util.ArrayList;
import java.util.List;

public final class ListCommand extends KeyedCommand
{
    /**
     * Both lists are null until read fills them or a caller assigns them, so the getters can
     * return null.
     */
    public ArrayList<String> aliases;
    public ArrayList<String> accounts;

    public final ArrayList<String> getAliases()
    {
        return aliases;
    }

    public final List<String> getAccounts()
    {
        return accounts;
    }

    @Override
    public final void read(PacketSerializer packetserializer)
    {
        super.read(packetserializer);
        // The order here must match write: aliases, then accounts.
        aliases = packetserializer.getStringList(StringDecoder.decodeString(""));
        accounts = packetserializer.getStringList(StringDecoder.decodeString(""));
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
        // Lists are put by reference as they stand, null included.
        packetserializer.put(StringDecoder.decodeString(""), aliases);
        packetserializer.put(StringDecoder.decodeString(""), accounts);
    }

    public ListCommand(int command)
    {
        super(command);
        aliases = null;
        accounts = null;
    }
}
