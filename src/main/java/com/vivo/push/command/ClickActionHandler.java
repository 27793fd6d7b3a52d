/*
 * Handles a click on a pushed notification by converting the command's item into a
 * UPSNotificationMessage and acting on it only when the context's package name equals the
 * command's request id. On a match it cancels the app's notification, sends an ExtraMessage with
 * code 1030 carrying the message id, package name and app id, and then branches on the skip type.
 * Type 1 launches an activity on a new thread, 2 opens a URI through an action intent, 3 does
 * nothing more, and 4 parses an intent URI confined to this package. Types 1 to 3, and type 4
 * unless it rejects the intent, post the result through TaskExecutor; unknown types and a package
 * mismatch are only logged.
 */
package com.vivo.push.command;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.push.PushClient;
import com.vivo.push.TaskExecutor;
import com.vivo.push.Message2;
import com.vivo.push.message.ExtraMessage;
import com.vivo.push.message.NotificationCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.MessageConverter;
import com.vivo.push.util.NotifyAdapterUtil;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ClickActionHandler extends SignedPushCommand {
    /**
     * Wraps this handler and the message in a PostResultRunnable for TaskExecutor; every skip-type
     * branch that completes calls it just before returning.
     */
    private void postResult(UPSNotificationMessage message) {
        TaskExecutor.execute(new PostResultRunnable(this, message));
    }

    public ClickActionHandler(Message2 messager) {
        super(messager);
    }

    /**
     * Copies each entry into the intent as a String extra and returns the same intent for
     * chaining; a null map leaves it unchanged, entries with a null key are skipped, and null
     * values are passed through.
     */
    public static Intent putExtras(Intent intent, Map<String, String> params) {
        if (params != null && params.entrySet() != null) {
            Iterator it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                if (entry != null && entry.getKey() != null) {
                    intent.putExtra((String) entry.getKey(), (String) entry.getValue());
                }
            }
        }

        return intent;
    }

    @Override
    public final void process(Message2 messager) {
        // The cast assumes only NotificationCommand instances reach this handler; any other
        // Message2 throws ClassCastException.
        NotificationCommand command = (NotificationCommand) messager;
        InsideNotificationItem item = command.getItem();
        // Without an item there is nothing to convert, so it stops before any notification is
        // cancelled or reported.
        if (item == null) {
            LogUtil.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        UPSNotificationMessage upsNotificationMessage = MessageConverter.convert(item);
        String requestId = command.getRequestId();
        // Every later step depends on this flag; on a mismatch only the final error log runs.
        boolean isPackageMatch = this.context.getPackageName().equals(requestId);
        if (isPackageMatch) {
            NotifyAdapterUtil.cancelNotify(this.context);
        }

        if (isPackageMatch) {
            // The click report is sent before the skip action, so it goes out even if that action
            // is later refused or fails.
            ExtraMessage message2 = new ExtraMessage(1030L);
            HashMap<String, String> map2 = new HashMap<>();
            map2.put(LogMessages.buildKey("", map2, StringDecoder.decode(""), ""), String.valueOf(command.getMsgId()));
            map2.put(StringDecoder.decode(""), this.context.getPackageName());
            String appId = AppUtils.getAppId(this.context, this.context.getPackageName());
            // The app id entry is added only when non-empty, so the extras may lack it.
            if (!TextUtils.isEmpty(appId)) {
                map2.put(StringDecoder.decode(""), appId);
            }
            message2.setExtras(map2);
            PushClient.getInstance().sendCommand(message2);

            LogUtil.debug(StringDecoder.decode(""), StringDecoder.decode("") + upsNotificationMessage.getSkipType() + StringDecoder.decode(""));

            // Types 1 to 4 each end in return; any other value falls through to the error log
            // after the switch.
            switch (upsNotificationMessage.getSkipType()) {
                case 1:
                    Context context = this.context;
                    Map<String, String> params = upsNotificationMessage.getParams();
                    // The params are read here for the launcher thread, and postResult runs right
                    // after start without waiting for that thread.
                    new Thread(new ActivityLauncher(this, context, params)).start();
                    postResult(upsNotificationMessage);
                    return;
                case 2:
                    String skipContent = upsNotificationMessage.getSkipContent();
                    // The content must begin with one of two fixed prefixes; otherwise nothing
                    // starts, but the result is still posted.
                    boolean isWebUrl = (skipContent.startsWith(StringDecoder.decode(""))) || (skipContent.startsWith(StringDecoder.decode("")));
                    if (isWebUrl) {
                        Uri uri = Uri.parse(skipContent);
                        Intent intent2 = new Intent(StringDecoder.decode(""), uri);
                        // NEW_TASK is needed because startActivity is called from a Context, which
                        // Android requires for a start outside an Activity.
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        putExtras(intent2, upsNotificationMessage.getParams());
                        // A failed start, for example when nothing handles the URI, is logged with
                        // the URI and still lets postResult run.
                        try {
                            this.context.startActivity(intent2);
                        } catch (Exception exception) {
                            LogUtil.error(StringDecoder.decode(""), StringDecoder.decode("").concat(String.valueOf(uri)));
                        }
                    } else {
                        LogUtil.error(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                    postResult(upsNotificationMessage);
                    return;
                // Type 3 opens nothing; only the result is posted.
                case 3:
                    postResult(upsNotificationMessage);
                    return;
                case 4:
                    String skipContent2 = upsNotificationMessage.getSkipContent();
                    try {
                        // URI_INTENT_SCHEME rebuilds a full intent, including action, package,
                        // component and extras, from the string; a malformed string throws and is
                        // caught below.
                        Intent intent = Intent.parseUri(skipContent2, Intent.URI_INTENT_SCHEME);
                        String packageName = intent.getPackage();
                        // An intent naming another package is refused and this return skips
                        // postResult; with package "com.other" in an app "com.app", nothing starts
                        // and no result is posted.
                        if (!TextUtils.isEmpty(packageName) && !this.context.getPackageName().equals(packageName)) {
                            LogUtil.error(StringDecoder.decode(""), StringDecoder.decode("") + this.context.getPackageName() + StringDecoder.decode("") + intent.getPackage());
                            return;
                        }

                        // Repeats the check on an explicit component's package; an intent without
                        // a component gives null and passes.
                        ComponentName componentName = intent.getComponent();
                        packageName = componentName == null ? null : componentName.getPackageName();
                        if (!TextUtils.isEmpty(packageName) && !this.context.getPackageName().equals(packageName)) {
                            LogUtil.error(StringDecoder.decode(""), StringDecoder.decode("") + this.context.getPackageName() + StringDecoder.decode("") + intent.getPackage());
                            return;
                        }

                        // Dropping the selector and forcing this package keeps resolution inside
                        // this app even for an implicit intent.
                        intent.setSelector(null);
                        intent.setPackage(this.context.getPackageName());
                        // CLEAR_TOP finishes activities above an existing instance of the target
                        // so that instance comes to the front.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        putExtras(intent, upsNotificationMessage.getParams());
                        ActivityInfo resolveActivityInfo = intent.resolveActivityInfo(this.context.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
                        // A resolved but non-exported activity is refused without posting a
                        // result; when nothing resolves the info is null and startActivity is
                        // still attempted, landing in the catch.
                        if ((resolveActivityInfo != null) && (!resolveActivityInfo.exported))
                        {
                            LogUtil.error(StringDecoder.decode(""), StringDecoder.decode("") + resolveActivityInfo.toString());
                            return;
                        }

                        this.context.startActivity(intent);
                    } catch (Exception exception2) {
                        // Parse errors and start failures both end here, and unlike the early
                        // returns this path still posts the result.
                        LogUtil.error(StringDecoder.decode(""), StringDecoder.decode("").concat(String.valueOf(skipContent2)), exception2);
                    }
                    postResult(upsNotificationMessage);
                    return;
            }
            // Reached only for skip types outside 1 to 4; no result is posted.
            LogUtil.error(StringDecoder.decode(""), StringDecoder.decode("") + upsNotificationMessage.getSkipType());
            return;
        } 
        LogUtil.error(StringDecoder.decode(""), StringDecoder.decode("") + upsNotificationMessage + StringDecoder.decode("") + isPackageMatch);
    }
}
