/*
 * Message with command value 5 that carries a request id, a message id, a signature, a raw byte
 * payload and a notification item. The item travels as JSON through MessageConverter and is
 * rebuilt from that JSON on read. After rebuilding, it is stamped with the message id read just
 * before.
 */
package com.vivo.push.message;

import android.text.TextUtils;

import app.text.StringDecoder;
import com.vivo.push.Message2;
import com.vivo.push.PacketSerializer;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.MessageConverter;

public final class NotificationCommand extends Message2
{
    /**
     * Null until a constructor or read sets it.
     */
    public InsideNotificationItem item;
    public long msgId;
    public byte payload[];
    public String requestId;
    public String signature;

    public final InsideNotificationItem getItem()
    {
        return item;
    }

    public final long getMsgId()
    {
        return msgId;
    }

    public final String getRequestId()
    {
        return requestId;
    }

    @Override
    public final void read(PacketSerializer packetserializer)
    {
        requestId = packetserializer.getString(StringDecoder.decodeString(""));
        // -1 when the entry is missing.
        msgId = packetserializer.getLong(StringDecoder.decodeString(""), -1L);
        signature = packetserializer.getString(StringDecoder.decodeString(""));
        payload = packetserializer.getBytes(StringDecoder.decodeString(""));
        String s = packetserializer.getString(StringDecoder.decodeString(""));
        // An empty or missing JSON string leaves item unchanged, which is null on an instance
        // built with the no-argument constructor.
        if(!TextUtils.isEmpty(s))
            item = MessageConverter.fromJson(s);
        // Must run after msgId is read, so the item carries the same id as the message that
        // delivered it.
        if(item != null)
            item.setMsgId(msgId);
    }

    @Override
    public final String toString()
    {
        return StringDecoder.decodeString("");
    }

    @Override
    public final void write(PacketSerializer packetserializer)
    {
        packetserializer.put(StringDecoder.decodeString(""), requestId);
        packetserializer.put(StringDecoder.decodeString(""), msgId);
        packetserializer.put(StringDecoder.decodeString(""), MessageConverter.toJson(item));
        packetserializer.put(StringDecoder.decodeString(""), signature);
        packetserializer.put(StringDecoder.decodeString(""), payload);
    }

    public NotificationCommand()
    {
        super(5);
    }

    /**
     * Builds an outgoing notification; signature and payload stay null until assigned.
     */
    public NotificationCommand(String s, long l, InsideNotificationItem insidenotificationitem)
    {
        super(5);
        requestId = s;
        msgId = l;
        item = insidenotificationitem;
    }
}
