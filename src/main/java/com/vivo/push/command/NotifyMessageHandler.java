/*
 * Decides whether an arriving notification command may go on to display, stopping at the first
 * failed check and reporting why. An invalid app is reported as an ExtraMessage with code 2101,
 * disabled push as 1020, and, when PushClient has verification on, a failed signature check of the
 * item JSON against the app's public key as 1021. Each valid app also sends a TokenCommand stamped
 * with the command timestamp before the later checks. A missing item is reported as 1027 through
 * StatsReporter; otherwise display is handed to a ShowNotifyRunnable on TaskExecutor.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import com.vivo.push.Message2;
import com.vivo.push.PushClient;
import com.vivo.push.TaskExecutor;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.message.ExtraMessage;
import com.vivo.push.message.NotificationItemCommand;
import com.vivo.push.message.TokenCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.AppInfoUtil;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.StatsReporter;

import app.text.StringDecoder;

import java.util.HashMap;

public final class NotifyMessageHandler extends SignedPushCommand {

    /**
     * ShowNotifyRunnable passes a StatsCallback implementing this to BigPictureTask, which reports
     * the display outcome through it.
     */
    public static abstract interface NotifyCallback {
        void onSuccess();
        void onFailure();
    }

    public NotifyMessageHandler(Message2 messager) {
        super(messager);
    }



    @Override
    public final void process(Message2 messager) {
        if (messager == null) {
            LogUtil.error(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        // Read up front but used only after the token is sent.
        boolean enablePush = ClientConfigManagerImpl.getInstance(this.context).isEnablePush();
        NotificationItemCommand command = (NotificationItemCommand) messager;

        // An invalid app is reported with the timestamp and, when known, the app id, and the
        // return comes before the token, so no later step runs.
        if (!AppInfoUtil.isAppValid(this.context, this.context.getPackageName())) {
            ExtraMessage message = new ExtraMessage(2101L);
            HashMap<String, String> map = new HashMap<>();
            map.put(StringDecoder.decode(""), String.valueOf(command.getTimestamp()));
            String appId = AppUtils.getAppId(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appId)) {
                map.put(StringDecoder.decode(""), appId);
            }
            message.setExtras(map);
            PushClient.getInstance().sendCommand(message);
            return;
        }

        // Sent for every valid app, even if push turns out to be disabled or verification fails
        // below.
        TokenCommand token = new TokenCommand(String.valueOf(command.getTimestamp()));
        PushClient.getInstance().sendCommand(token);

        LogUtil.debug(StringDecoder.decode(""), StringDecoder.decode("") + this.context.getPackageName() + StringDecoder.decode("") + enablePush);
        if (!enablePush) {
            ExtraMessage message = new ExtraMessage(1020L);
            HashMap<String, String> map2 = new HashMap<>();
            map2.put(StringDecoder.decode(""), String.valueOf(command.getTimestamp()));
            String appId2 = AppUtils.getAppId(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appId2)) {
                map2.put(StringDecoder.decode(""), appId2);
            }
            message.setExtras(map2);
            PushClient.getInstance().sendCommand(message);
            return;
        } 

        // When verification is off, verifySignature is never called; when on, the app public key,
        // item JSON and description are checked and a failure is reported as 1021.
        if ((PushClient.getInstance().isVerifyEnabled()) && !verifySignature(AppUtils.getPublicKey(this.context), command.getItemJson(), command.getDescription())) {
            ExtraMessage message = new ExtraMessage(1021L);
            HashMap<String, String> map3 = new HashMap<>();
            map3.put(StringDecoder.decode(""), String.valueOf(command.getTimestamp()));
            String appId3 = AppUtils.getAppId(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appId3)) {
                map3.put(StringDecoder.decode(""), appId3);
            }
            message.setExtras(map3);
            PushClient.getInstance().sendCommand(message);
            return;
        }


        InsideNotificationItem item = command.getItem();
        // A null item logs, warns with the timestamp, and reports 1027 through StatsReporter
        // rather than an ExtraMessage.
        if (item == null) {
            LogUtil.error(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtil.warn(this.context, new StringBuilder(StringDecoder.decode("")).append(command.getTimestamp()).toString());
            StatsReporter.report(this.context, command.getTimestamp(), 1027L);
            return;
        }

        int targetType = item.getTargetType();
        String tragetContent = item.getTragetContent();
        LogUtil.debug(StringDecoder.decode(""), StringDecoder.decode("") + targetType + StringDecoder.decode("") + tragetContent);

        // The runnable reads context, callback and notification state back through this handler.
        TaskExecutor.execute(new ShowNotifyRunnable(this, item, command));
    }

}
