/*
 * Handles one decoded broadcast action by waking a thread that waits on the condition shared
 * through ConfigMaps.
 */
package com.getui.gtc.dim.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.text.StringDecoder;

import java.util.concurrent.TimeUnit;

public final class UnlockReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Equals is called on the decoded string, so a null action simply does not match.
        if (StringDecoder.decodeString("").equals(intent.getAction())) {
            // wake up the thread waiting on the shared condition
            try {
                // Waits up to five seconds for the shared lock, then signals one waiting thread;
                // errors are logged.
                ConfigMaps.getLock().tryLock(5000, TimeUnit.MILLISECONDS);
                ConfigMaps.getCondition().signal();
            } catch (Throwable e) {
                com.getui.gtc.dim.util.Logger2.error(e);
            } finally {
                try {
                    // Errors from releasing the lock are ignored here.
                    ConfigMaps.getLock().unlock();
                } catch (Throwable e) {
                }
            }
        }
    }
}
