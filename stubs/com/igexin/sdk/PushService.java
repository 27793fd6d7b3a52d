/*
 * Stand-in for the Getui push SDK's push service (com.igexin.sdk.PushService), which no registry serves. It would
 * hold the connection to the push servers, which are not rebuilt: it runs while push is on and does no more.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
