/* Stand-in for the Getui push SDK's receiver (com.igexin.sdk.PushReceiver), which no registry serves: the push service would be woken from it by the servers' messages, which are not rebuilt; it takes none. */
package com.igexin.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
