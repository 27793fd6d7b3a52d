/*
 * Delivers a Message2 to another app's push component. sendPushCommand targets either the push
 * service app or a package with a matching broadcast receiver, adding a config value, a signature
 * and a public key to the intent. sendToPackage first tries the RemoteServiceClient channel and
 * falls back to an intent. Both end in startServiceSafely, which turns a failed service start into
 * a broadcast. Errors are logged rather than thrown, except for startServiceSafely's null-context
 * check.
 */
package com.vivo.push.dispatch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.push.Message2;
import com.vivo.push.PacketSerializer;
import com.vivo.push.RemoteServiceClient;
import com.vivo.push.keystore.PushKeyManager;
import com.vivo.push.util.AppInfoUtil;
import com.vivo.push.util.ConfigStore;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.SignatureVerifier;

import app.text.StringDecoder;

import java.util.List;

public final class PushLauncher {
    /**
     * Throws only when context is null. If startService throws, the component is cleared and the
     * same intent is broadcast instead, keeping its package, action and extras.
     */
    public static void startServiceSafely(Context context, Intent intent) throws Exception {
        if (context == null) {
            LogUtil.logError(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            throw new Exception(StringDecoder.decodeString(""));
        }
        try {
            context.startService(intent);
        } catch (Exception e) {
            LogUtil.logException(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
            intent.setComponent(null);
            context.sendBroadcast(intent);
        }
    }

    public static void sendPushCommand(Context context, Message2 message, String targetPackage) {
        try {
            // The action and class name both depend on whether the target is the push service app.
            // The empty-package check comes after this lookup, and the exception it throws is
            // caught and logged below.
            boolean isPushServiceApp = AppInfoUtil.isPushServiceApp(context, targetPackage);
            String action = isPushServiceApp ? StringDecoder.decodeString("") : StringDecoder.decodeString("");
            if (TextUtils.isEmpty(targetPackage)) {
                LogUtil.logToApp(context, StringDecoder.decodeString(""));
                throw new Exception(StringDecoder.decodeString(""));
            }
            // The push service app is taken as reachable without a query. Any other package must
            // declare a receiver for the action, otherwise nothing is sent.
            boolean hasReceiver = isPushServiceApp || hasBroadcastReceiver(context, action, targetPackage);
            if (hasReceiver) {
                // A message without a package name is stamped with the sender's own package.
                if (TextUtils.isEmpty(message.getPackageName())) {
                    message.setPackageName(context.getPackageName());
                }
                Intent intent = new Intent();
                intent.setFlags(1048576);
                if (!TextUtils.isEmpty(action)) {
                    intent.setAction(action);
                }
                intent.setPackage(targetPackage);
                intent.setClassName(targetPackage, isPushServiceApp ? StringDecoder.decodeString("") : StringDecoder.decodeString(""));
                intent.putExtra(StringDecoder.decodeString(""), ConfigStore.getInstance(context).getValue(StringDecoder.decodeString("")));
                message.fillIntent(intent);
                intent.putExtra(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                // The receiver gets a value signed by the local key provider, plus that provider's
                // public key encoded by SignatureVerifier.
                intent.putExtra(StringDecoder.decodeString(""), PushKeyManager.getInstance(context).getKeyProvider().sign(StringDecoder.decodeString("")));
                intent.putExtra(StringDecoder.decodeString(""), SignatureVerifier.encode(PushKeyManager.getInstance(context).getKeyProvider().getPublicKey2()));
                startServiceSafely(context, intent);
            }
        } catch (Exception e) {
            LogUtil.logException(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
        }
    }

    /**
     * Prefers the RemoteServiceClient, whose name depends on isSystemCall, unless the calling
     * package is the decoded host package. A successful send returns at once.
     */
    public static void sendToPackage(Context context, String targetPackage, Message2 message) {
        Intent intent;
        boolean systemCall = message.isSystemCall();
        RemoteServiceClient client = RemoteServiceClient.getInstance(context, systemCall ? StringDecoder.decodeString("") : StringDecoder.decodeString(""));
        boolean available = client.isAvailable();
        if (TextUtils.isEmpty(message.getPackageName())) {
            message.setPackageName(context.getPackageName());
        }
        boolean isHostPackage = context.getPackageName().equals(StringDecoder.decodeString(""));
        if (available && !isHostPackage) {
            // The packet carries the sender and target package names in a new Bundle and is
            // attached to the message before its payload is sent.
            PacketSerializer packet = new PacketSerializer(message.getPackageName(), targetPackage, new Bundle());
            message.attachPacket(packet);
            if (client.send(packet.getPayload())) {
                return;
            }
            // A failed remote send is logged and falls through to the intent path below.
            LogUtil.logWarning(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            LogUtil.logToApp(context, StringDecoder.decodeString(""));
        }
        // Both branches build an explicit intent for the target package and differ only in the
        // decoded action and class name.
        if (systemCall) {
            intent = new Intent(StringDecoder.decodeString(""));
            intent.setPackage(targetPackage);
            intent.setClassName(targetPackage, StringDecoder.decodeString(""));
            message.writeIntent(intent);
        } else {
            intent = new Intent(StringDecoder.decodeString(""));
            intent.setPackage(targetPackage);
            intent.setClassName(targetPackage, StringDecoder.decodeString(""));
            message.writeIntent(intent);
        }
        try {
            startServiceSafely(context, intent);
        } catch (Exception e) {
            LogUtil.logException(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
        }
    }

    /**
     * Queries receivers matching the action within packageName. A non-empty result means true; a
     * null or empty list, or any exception, gives false with a warning.
     */
    public static boolean hasBroadcastReceiver(Context context, String action, String packageName) {
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        try {
            List<ResolveInfo> queryBroadcastReceivers = context.getPackageManager().queryBroadcastReceivers(intent, 576);
            if (queryBroadcastReceivers != null && queryBroadcastReceivers.size() > 0) {
                return true;
            }
            LogUtil.logWarning(StringDecoder.decodeString(""), StringDecoder.decodeString("") + action + StringDecoder.decodeString("") + packageName);
            return false;
        } catch (Exception e) {
            LogUtil.logWarning(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return false;
        }
    }
}
