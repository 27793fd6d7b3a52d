/*
 * Reacts to a broadcast by handing work to a background executor, where it reads the current
 * network type from the app context, logs it and stores it in the shared config parameters. The
 * receiver is itself the Runnable, so each broadcast schedules the same instance again.
 */
package com.efs.sdk.base.core.controller.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.efs.sdk.base.core.config.ConfigHub;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.NetworkUtil;
import com.efs.sdk.base.core.util.task.TaskExecutor;

import app.text.StringDecoder;

public final class NetworkChangeReceiver extends BroadcastReceiver implements Runnable {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // Only queues run(), so the network lookup and the config update happen off the broadcast
        // callback thread.
        TaskExecutor.execute(this);
    }

    @Override // java.lang.Runnable
    public final void run() {
        ConfigHub configHub = com.efs.sdk.base.core.config.ConfigHub.ConfigHolder.getInstance();
        String networkType = NetworkUtil.getNetworkType(com.efs.sdk.base.core.controller.ControllerCenter.getGlobalEnvStruct().mAppContext);
        Log.w(StringDecoder.decodeString(""), StringDecoder.decodeString("") + networkType);
        // Overwrites the stored network value on every broadcast, without comparing it to the
        // previous value.
        configHub.params.update(StringDecoder.decodeString(""), networkType);
    }
}
