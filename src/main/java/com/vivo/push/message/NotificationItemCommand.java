/*
 * Message with command value 4 that carries a notification item as JSON after BaseMessageCommand's
 * description and timestamp. It keeps both the JSON text and the item parsed from it.
 */
package com.vivo.push.message;

import android.text.TextUtils;

import app.text.StringDecoder;
import com.vivo.push.PacketSerializer;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.MessageConverter;

public final class NotificationItemCommand extends BaseMessageCommand
{
    public InsideNotificationItem item;
    /**
     * Holds the JSON text from the last read or write.
     */
    public String json;

    public final InsideNotificationItem getItem()
    {
        return item;
    }

    /**
     * Prefers the stored JSON text. Only when that is empty does it convert the item, and it
     * returns null when there is no item either.
     */
    public final String getItemJson()
    {
        if(TextUtils.isEmpty(json))
        {
            if(item == null)
                return null;
            else
                return MessageConverter.toJson(item);
        } else
        {
            return json;
        }
    }

    @Override
    public final void read(PacketSerializer packetserializer)
    {
        super.read(packetserializer);
        json = packetserializer.getString(StringDecoder.decodeString(""));
        if(!TextUtils.isEmpty(json))
        {
            item = MessageConverter.fromJson(json);
            // The item's message id comes from the timestamp field, since this message has no
            // separate id.
            if(item != null)
                item.setMsgId(getTimestamp());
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
        // Regenerates json from item on every write, overwriting any text kept from an earlier
        // read.
        json = MessageConverter.toJson(item);
        packetserializer.put(StringDecoder.decodeString(""), json);
    }

    public NotificationItemCommand()
    {
        super(4);
    }
}
