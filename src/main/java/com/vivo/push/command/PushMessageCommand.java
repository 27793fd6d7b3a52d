/*
 * Processes a pass-through push message. Before any check it sends a TokenCommand carrying the
 * message timestamp through PushClient. When push is disabled in the client config, it replies
 * with an ExtraMessage using code 1020. When verification is on and the signature check fails, it
 * replies with code 1021. Both replies hold the timestamp and, if known, the app name. Otherwise
 * the UnvarnishedMessage is wrapped in a PushMessageTask and handed to TaskExecutor.
 */
package com.vivo.push.command;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.PushClient;
import com.vivo.push.PushCommand;
import com.vivo.push.TaskExecutor;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.message.ExtraMessage;
import com.vivo.push.message.PassThroughCommand;
import com.vivo.push.message.TokenCommand;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.LogUtil;
import app.text.StringDecoder;

import java.util.HashMap;

public final class PushMessageCommand extends SignedPushCommand {

    public PushMessageCommand(PushCommand message) {
        super(message);
    }

    /**
     * Static accessor for the inherited context field, for code that holds only a
     * PushMessageCommand reference.
     */
    public static Context getContext(PushMessageCommand pushMessageCommand) {
        return pushMessageCommand.context;
    }

    @Override
    public final void handle(PushCommand pushCommand) {
        // The cast throws ClassCastException if the command is not a PassThroughCommand.
        PassThroughCommand message = (PassThroughCommand) pushCommand;
        // This is sent before any check, so it goes out even when push is disabled or verification
        // fails.
        TokenCommand command = new TokenCommand(String.valueOf(message.getTimestamp()));
        PushClient.getInstance().sendCommand(command);
        if (!ClientConfigManagerImpl.getInstance(context).isEnablePush()) {
            LogUtil.d(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(pushCommand).append(StringDecoder.decodeString("")).toString());
            ExtraMessage extraMessage = new ExtraMessage(1020L);
            HashMap<String, String> extras = new HashMap<String, String>();
            extras.put(StringDecoder.decodeString(""), String.valueOf(message.getTimestamp()));
            // The app name is added only when non-empty, so the extras may hold just the
            // timestamp.
            String appName = AppUtils.getAppName(context, context.getPackageName());
            if (!TextUtils.isEmpty(appName)) {
                extras.put(StringDecoder.decodeString(""), appName);
            }
            extraMessage.setExtras(extras);
            PushClient.getInstance().sendCommand(extraMessage);
        } else if (!PushClient.getInstance().isVerifyEnabled() || verifySignature(AppUtils.getPublicKey(context), message.getMessageJson(), message.getDescription())) {
            UnvarnishedMessage extraMessage = message.getMessage();
            if (extraMessage != null) {
                int type = extraMessage.getTargetType();
                String targetContent = extraMessage.getTragetContent();
                LogUtil.d(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(type).append(StringDecoder.decodeString("")).append(targetContent).toString());
                TaskExecutor.execute(new PushMessageTask(this, extraMessage));
                return;
            }
            // Reached only when a verified message carries no UnvarnishedMessage: nothing is
            // dispatched and no ExtraMessage is sent.
            LogUtil.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        } else {
            ExtraMessage extraMessage = new ExtraMessage(1021L);
            HashMap<String, String> extras = new HashMap<String, String>();
            extras.put(StringDecoder.decodeString(""), String.valueOf(message.getTimestamp()));
            String appName = AppUtils.getAppName(context, context.getPackageName());
            if (!TextUtils.isEmpty(appName)) {
                extras.put(StringDecoder.decodeString(""), appName);
            }
            extraMessage.setExtras(extras);
            PushClient.getInstance().sendCommand(extraMessage);
        }
    }
}
