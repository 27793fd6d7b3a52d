/*
 * Abstract base for push command handlers built from a CommandMessage. It adds two checks that
 * subclasses can call before acting. verifySignature checks a Base64 signature over a payload
 * string against a public key, unless PushClient has signature checking switched off.
 * getNotificationState reports whether the system is blocking this app's notifications, as a
 * numeric status. The callback field is set through setCallback and stays null until then.
 */
package com.vivo.push.command;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import app.text.StringDecoder;

import com.vivo.push.CommandMessage;
import com.vivo.push.MessageHandler;
import com.vivo.push.PushClient;
import com.vivo.push.sdk.PushMessageCallback;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.SignatureVerifier;

import java.security.PublicKey;

public abstract class SignedPushCommand extends MessageHandler {

    public PushMessageCallback callback;

    public SignedPushCommand(CommandMessage message) {
        super(message);
    }

    public final void setCallback(PushMessageCallback callback) {
        this.callback = callback;
    }

    public final boolean verifySignature(PublicKey publicKey, String data, String signature) {

        // Each failure branch sets tag and token. The single debug call at the end logs them, so
        // every false result except an invalid signature leaves the method through that shared
        // line.
        String tag;
        String token;
        // verification is skipped when it is disabled
        if (!PushClient.getInstance().isSignatureCheckEnabled()) {
            LogUtil.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            return true;
        } else if (publicKey == null) {
            tag = StringDecoder.decode("");
            token = "";
        } else if (TextUtils.isEmpty(data)) {
            tag = StringDecoder.decode("");
            token = "";
        } else if (TextUtils.isEmpty(signature)) {
            tag = StringDecoder.decode("");
            token = "";
        } else {
            try {
                LogUtil.debug(StringDecoder.decode(""), data.hashCode() + StringDecoder.decode("") + signature);
                // The signature is Base64-decoded with NO_WRAP, and the data is turned into bytes
                // using a charset name. A bad charset name or malformed Base64 throws, and the
                // catch below turns that into false.
                boolean isValid = SignatureVerifier.verify(data.getBytes(StringDecoder.decode("")), publicKey, Base64.decode(signature, Base64.NO_WRAP));
                if (isValid) {
                    LogUtil.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                    return true;
                } else {
                    LogUtil.debug(StringDecoder.decode(""), StringDecoder.decode("").concat(data));
                    // A rejected payload is recorded twice: once in the debug log and once through
                    // logWithContext with the inherited context.
                    LogUtil.logWithContext(context, StringDecoder.decode("").concat(data));
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                tag = StringDecoder.decode("");
                token = "";
            }
        }
        LogUtil.debug(tag, StringDecoder.decode(token));
        return false;
    }

    /**
     * Returns 0 when no block is found. It returns 2104 when notifications are disabled app-wide
     * (API 24 and up). It returns 2121 when the channel looked up below has importance NONE (API
     * 26 and up).
     */
    public final int getNotificationState() {

        int SDK = Build.VERSION.SDK_INT;

        if (SDK >= Build.VERSION_CODES.N) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(""));
            // A null NotificationManager skips both checks, so the result is 0.
            if (notificationManager != null && !notificationManager.areNotificationsEnabled()) {
                return 2104;
            } else if (SDK >= Build.VERSION_CODES.O && notificationManager != null) {
                try {
                    NotificationChannel channel = notificationManager.getNotificationChannel(StringDecoder.decode(""));
                    if (channel != null && channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                        return 2121;
                    }
                } catch (Exception e) {
                    LogUtil.warn(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }
        }
        return 0;
    }
}
