/*
 * Converts between wire-level RawPacket frames and typed BasePacket objects as one node in a
 * ChainNode chain. process encodes outgoing packets, given singly or as an array, into RawPackets.
 * transform and the static toBasePacket decode an incoming RawPacket: they choose a packet class
 * from its type byte, decode the body, and then filter by frame type and flag. isJsonReply
 * supplies the filter for message packets by inspecting their JSON payload.
 */
package com.igexin.push.connect.codec;

import app.text.StringDecoder;
import app.util.LogMessages;
import com.igexin.logging.LogFacade;
import com.igexin.net.ChainNode;
import com.igexin.base.core.task.api.SchedulableTask;
import com.igexin.push.protocol.BasePacket;
import com.igexin.push.protocol.MessagePacket;
import com.igexin.push.protocol.PushAction;
import com.igexin.push.protocol.PushCommandFive;
import com.igexin.push.protocol.PushCommandFour;
import com.igexin.push.protocol.PushCommandOne;
import com.igexin.push.protocol.PushCommandSix;
import com.igexin.push.connect.packet.RawPacket;
import com.igexin.push.protocol.StatusPacket;
import com.igexin.push.core.LogTags;

import org.json.JSONObject;

public final class PacketChainNode extends ChainNode {
    public static final String TAG = StringDecoder.decodeString("");

    public PacketChainNode(String key, ChainNode linkPrev) {
        super(key, (byte) 0);
        // Links this node with linkPrev through linkBefore at construction, so the node belongs to
        // a chain as soon as it exists.
        linkBefore(linkPrev);
    }

    public static boolean isJsonReply(RawPacket rawPacket, BasePacket basePacket) {
        // Only type 26 maps to MessagePacket, so the cast below is reached only for that type;
        // every other type is not a JSON reply.
        if (rawPacket.type != 26) {
            return false;
        }

        MessagePacket messagePacket = (MessagePacket) basePacket;
        if (!messagePacket.isReply() || messagePacket.payload == null) {
            return false;
        }
        
        // A payload that is not a String or not valid JSON throws inside this block; the error is
        // logged and the method returns false instead of propagating it.
        try {
            JSONObject jsonObject = new JSONObject((String) messagePacket.payload);
            if (!jsonObject.has(StringDecoder.decodeString(""))) {
                return false;
            }
            
            String string = jsonObject.getString(StringDecoder.decodeString(""));
            // The key must be present and its value must equal the expected text; a missing key
            // returns false before getString could throw.
            if (string != null && string.equals(StringDecoder.decodeString(""))) {
                LogFacade.debug(LogTags.DEFAULT);
                return true;
            }
        } catch (Exception e) {
            LogFacade.debug(LogTags.DEFAULT);

            LogFacade.writeFile(
                LogMessages.formatException(e, new StringBuilder(StringDecoder.decodeString(""))),
                new Object[0]
            );
        }
        
        return false;
    }

    /**
     * Static counterpart of transform, with the same type mapping and filtering, returning the
     * decoded packet or null.
     */
    public static SchedulableTask toBasePacket(Object request) throws Exception {
        BasePacket basePacket;
        if (request == null) {
            return null;
        }

        RawPacket rawPacket = (RawPacket) request;
        switch (rawPacket.type) {
            case 0:  basePacket = new PushAction();  break;
            case 5:  basePacket = new StatusPacket();  break;
            case 9:  basePacket = new PushCommandFive();  break;
            case 20: basePacket = new PushCommandSix();  break;
            case 26: basePacket = new MessagePacket();  break;
            case 37: basePacket = new PushCommandFour();  break;
            case 97: basePacket = new PushCommandOne();  break;
            default: basePacket = null;  break;
        }

        // Frames other than kinds 1 and 7, and unknown type bytes, are dropped before any decoding
        // happens.
        if ((rawPacket.frameType != 1 && rawPacket.frameType != 7) || basePacket == null) {
            return null;
        }

        // Decoding runs before the filters, so a malformed body throws to the caller even for a
        // packet the filters would then drop.
        basePacket.decode(rawPacket.body);
        if (rawPacket.frameType == 7) {
            // Frames of kind 7 flagged 32 pass only as matching JSON replies.
            if (rawPacket.frameFlag == 32 && !isJsonReply(rawPacket, basePacket)) {
                LogFacade.debug(LogTags.DEFAULT);
                return null;
            }

            return basePacket;
        }

        // Frames of kind 1 pass only as JSON replies, so only type 26 messages survive. For
        // example, a kind 1 frame of type 5 is decoded and then returns null.
        return isJsonReply(rawPacket, basePacket) ? basePacket : null;
    }

    @Override
    public final Object process(Object obj) throws Exception {
        if (obj instanceof BasePacket) {
            BasePacket basePacket = (BasePacket) obj;
            RawPacket rawPacket = new RawPacket();
            // The int type is narrowed to a byte, and flags and version are copied only on this
            // single-packet path.
            rawPacket.type = (byte) basePacket.type;
            rawPacket.setBody(basePacket.encode());
            rawPacket.flags = basePacket.flags;
            rawPacket.version = basePacket.version;
            return rawPacket;
        }

        if (obj instanceof BasePacket[]) {
            BasePacket[] basePacketArr = (BasePacket[]) obj;
            RawPacket[] rawPackets = new RawPacket[basePacketArr.length];
            // Array elements get only type and body; flags and version are not copied here.
            for (int i = 0; i < basePacketArr.length; i++) {
                rawPackets[i] = new RawPacket();
                rawPackets[i].type = (byte) basePacketArr[i].type;
                rawPackets[i].setBody(basePacketArr[i].encode());
            }

            return rawPackets;
        }

        // Any other input, including null, yields null.
        return null;
    }

    @Override
    public final Object transform(Object request) throws Exception {
        BasePacket basePacket;
        if (request == null) {
            return null;
        }

        RawPacket rawPacket = (RawPacket) request;
        switch (rawPacket.type) {
            case 0:  basePacket = new PushAction();  break;
            case 5:  basePacket = new StatusPacket();  break;
            case 9:  basePacket = new PushCommandFive();  break;
            case 20: basePacket = new PushCommandSix();  break;
            case 26: basePacket = new MessagePacket();  break;
            case 37: basePacket = new PushCommandFour();  break;
            case 97: basePacket = new PushCommandOne();  break;
            default: basePacket = null;  break;
        }

        if ((rawPacket.frameType != 1 && rawPacket.frameType != 7) || basePacket == null) {
            return null;
        }

        basePacket.decode(rawPacket.body);
        if (rawPacket.frameType == 7) {
            // Same filter as toBasePacket written the other way round: a kind 7 frame passes
            // unless it has flag 32 and is not a JSON reply. For example, kind 7, flag 0, type 5
            // returns the decoded StatusPacket.
            if (rawPacket.frameFlag != 32 || isJsonReply(rawPacket, basePacket)) {
                return basePacket;
            }
            
            LogFacade.debug(LogTags.DEFAULT);
            return null;
        }
        
        return isJsonReply(rawPacket, basePacket) ? basePacket : null;
    }
}
