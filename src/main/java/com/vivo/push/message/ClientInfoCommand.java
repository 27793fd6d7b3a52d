/*
 * Keyed message carrying an app key, an app secret and a package name after the parent's key and
 * count. The caller supplies the command value, so one class serves more than one command code.
 */
package com.vivo.push.message;

import app.text.StringDecoder;
import com.vivo.push.PacketSerializer;

public final class ClientInfoCommand extends KeyedCommand
{
    public String appKey;
    public String appSecret;
    public String packageName;

    public final String getAppKey()
    {
        return appKey;
    }

    /**
     * Returns the packageName field filled by read, which is this class's own field.
     */
    public final String getClientPackageName()
    {
        return packageName;
    }

    @Override
    public final void read(PacketSerializer packetserializer)
    {
        // The parent's key and count come first. The three strings follow in the same order write
        // puts them, so the two methods must change together.
        super.read(packetserializer);
        appKey = packetserializer.getString(StringDecoder.decodeString(""));
        appSecret = packetserializer.getString(StringDecoder.decodeString(""));
        packageName = packetserializer.getString(StringDecoder.decodeString(""));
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
        packetserializer.put(StringDecoder.decodeString(""), appKey);
        packetserializer.put(StringDecoder.decodeString(""), appSecret);
        packetserializer.put(StringDecoder.decodeString(""), packageName);
    }

    public ClientInfoCommand(int command)
    {
        super(command);
    }
}
