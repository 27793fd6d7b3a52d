/*
 * Turns a server feedback command into local notifications. After a guard on one field, it reads
 * app id, task id, message id, an action string and a timestamp. When the app id equals
 * PushConfig.appId, it also hands AliasManager a bundle holding a FeedbackCmdMessage. In every
 * case that gets past parsing, it broadcasts an intent carrying the same fields through
 * PushConfig.context.
 */
package com.igexin.push.core.command;

import android.content.Intent;
import android.os.Bundle;

import com.igexin.logging.LogFacade;
import com.igexin.push.core.AliasManager;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushConfig;
import com.igexin.sdk.message.FeedbackCmdMessage;

import app.text.StringDecoder;

import org.json.JSONObject;

/**
 * Handles feedback sent by the server: passes it to the alias manager when it
 * belongs to this app and broadcasts it as an intent.
 */
public final class FeedbackBroadcastAction extends CommandAction {

    @Override
    public final boolean execute(Object cmd, JSONObject json) {
        try {
            // A missing key or a mismatched value ends the command early, with no log and no
            // broadcast.
            if (!json.has(StringDecoder.decodeString("")) || !json.getString(StringDecoder.decodeString("")).equals(StringDecoder.decodeString(""))) {
                return true;
            }
            String appId = json.getString(StringDecoder.decodeString(""));
            String taskId = json.getString(StringDecoder.decodeString(""));
            String messageId = json.getString(StringDecoder.decodeString(""));
            String action = json.getString(StringDecoder.decodeString(""));
            // getLong throws if the field is missing or not numeric, so nothing is delivered or
            // broadcast.
            long timestamp = json.getLong(StringDecoder.decodeString(""));

            LogFacade.debug(LogTags.TAG);
            LogFacade.writeFile(new StringBuilder(StringDecoder.decodeString("")).append(appId).append(StringDecoder.decodeString("")).append(taskId).append(StringDecoder.decodeString("")).append(messageId).toString());

            AliasManager aliasManager = AliasManager.getInstance();
            // A null PushConfig.appId fails this test, so only the broadcast below is sent.
            if (PushConfig.appId != null && PushConfig.appId.equals(appId)) {
                Bundle extras = new Bundle();
                // The bundle carries code 10010, and the wrapped message is tagged 10006, the same
                // code the broadcast extras use.
                extras.putInt(StringDecoder.decodeString(""), 10010);
                extras.putSerializable(StringDecoder.decodeString(""), new FeedbackCmdMessage(taskId, messageId, action, timestamp, 10006));
                aliasManager.handleBundle(extras);
            }

            // The broadcast is built whether or not the app id matched above.
            Intent intent = AliasManager.buildIntent();
            Bundle extras = new Bundle();
            extras.putInt(StringDecoder.decodeString(""), 10006);
            extras.putString(StringDecoder.decodeString(""), appId);
            extras.putString(StringDecoder.decodeString(""), taskId);
            extras.putString(StringDecoder.decodeString(""), messageId);
            extras.putString(StringDecoder.decodeString(""), action);
            extras.putLong(StringDecoder.decodeString(""), timestamp);
            intent.putExtras(extras);
            PushConfig.context.sendBroadcast(intent);
        } catch (Exception e) {
        }
        // Exceptions are swallowed without logging, and true is returned either way.
        return true;
    }
}
