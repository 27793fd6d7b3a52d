/*
 * Keeps one application-wide PackageChangeReceiver registered for two decoded package actions. The
 * singleton holds the application context, and register creates the receiver on first use. The
 * static registered flag prevents a second registration until unregister clears it.
 */
package com.kwad.components.core.util;

import android.content.Context;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

public class PackageReceiverManager {

    public Context context;

    public PackageChangeReceiver receiver;

    /**
     * Set only after registerReceiver returns and cleared only after unregistering. It stops the
     * same receiver from being registered or unregistered twice.
     */
    public static final AtomicBoolean registered = new AtomicBoolean(false);

    public static volatile PackageReceiverManager instance;

    /**
     * Only the first call's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static PackageReceiverManager getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (PackageReceiverManager.class) {
                if (instance == null) {
                    instance = new PackageReceiverManager(context);
                }
            }
        }
        return instance;
    }

    public PackageReceiverManager(Context context) {
        // Keeping the application context rather than the caller's avoids holding an Activity
        // alive for the life of the singleton.
        this.context = context.getApplicationContext();
    }

    private void unregisterReceiver() {
        if (registered.get() && context != null) {
            context.unregisterReceiver(receiver);
            registered.set(false);
        }
    }

    /**
     * 注册应用包广播监听
     */
    public final void register() {
        if (context != null && !registered.get()) {
            if (receiver == null) {
                receiver = new PackageChangeReceiver();
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(app.text.StringDecoder.decode(""));
            intentFilter.addAction(app.text.StringDecoder.decode(""));
            intentFilter.addDataScheme(app.text.StringDecoder.decode(""));
            context.registerReceiver(receiver, intentFilter);
            registered.set(true);
        }
    }

    public final void unregister() {
        unregisterReceiver();
    }
}
