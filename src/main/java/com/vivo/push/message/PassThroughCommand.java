/*
 * Message with command value 3 that carries an UnvarnishedMessage as a JSON string after
 * BaseMessageCommand's description and timestamp.
 */
package com.vivo.push.message;

import android.text.TextUtils;

import app.text.StringDecoder;
import com.vivo.push.PacketSerializer;
import com.vivo.push.model.UnvarnishedMessage;

public final class PassThroughCommand extends BaseMessageCommand
{
    public UnvarnishedMessage message;

    /**
     * Returns null when no message is set; otherwise returns the message's JSON from unpackToJson.
     */
    public final String getMessageJson()
    {
        if(message == null)
            return null;
        else
            return message.unpackToJson();
    }

    public final UnvarnishedMessage getMessage()
    {
        return message;
    }

    @Override
    public final void read(PacketSerializer packetserializer)
    {
        super.read(packetserializer);
        String s = packetserializer.getString(StringDecoder.decodeString(""));
        // Only a non-empty string builds a message. Its id is set from the timestamp that
        // super.read has just filled.
        if(!TextUtils.isEmpty(s))
        {
            message = new UnvarnishedMessage(s);
            message.setMsgId(getTimestamp());
        }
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
        // message must be set before write, because unpackToJson is called on it directly.
        packetserializer.put(StringDecoder.decodeString(""), message.unpackToJson());
    }

    public PassThroughCommand()
    {
        super(3);
    }
}
