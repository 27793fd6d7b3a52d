/*
 * Stand-in for the Getui push SDK's GTIntentService (com.igexin.sdk.GTIntentService), which no registry serves: the
 * app's subclass is the service that the push service starts with each event; this base hands the event in the
 * start intent to the callback that matches it, and remembers the client id for PushManager.getClientid.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class GTIntentService extends Service {
    /** Extra of the start intent: which event it carries, one of the EVENT_ values. */
    public static final String EXTRA_EVENT = "event";
    /** Extra of the start intent: the client id (EVENT_CLIENT_ID) or the message (the other events). */
    public static final String EXTRA_DATA = "data";
    public static final int EVENT_CLIENT_ID = 1;
    public static final int EVENT_MESSAGE_DATA = 2;
    public static final int EVENT_NOTIFICATION_ARRIVED = 3;
    public static final int EVENT_NOTIFICATION_CLICKED = 4;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            switch (intent.getIntExtra(EXTRA_EVENT, 0)) {
                case EVENT_CLIENT_ID:
                    String clientId = intent.getStringExtra(EXTRA_DATA);
                    PushManager.getInstance().setClientid(this, clientId);
                    onReceiveClientId(this, clientId);
                    break;
                case EVENT_MESSAGE_DATA:
                    onReceiveMessageData(this, (GTTransmitMessage) intent.getSerializableExtra(EXTRA_DATA));
                    break;
                case EVENT_NOTIFICATION_ARRIVED:
                    onNotificationMessageArrived(this, (GTNotificationMessage) intent.getSerializableExtra(EXTRA_DATA));
                    break;
                case EVENT_NOTIFICATION_CLICKED:
                    onNotificationMessageClicked(this, (GTNotificationMessage) intent.getSerializableExtra(EXTRA_DATA));
                    break;
                default:
                    break;
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * No start event leads here, so this stub never calls it; the Getui SDK calls it with the push
     * service's process id.
     */
    public void onReceiveServicePid(Context context, int pid) {
    }

    public void onReceiveClientId(Context context, String clientid) {
    }

    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
    }

    /**
     * Never called in this stub, which has no server connection; the Getui SDK calls it when the
     * push connection goes online or offline.
     */
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }

    public void onReceiveDeviceToken(Context context, String token) {
    }
}
