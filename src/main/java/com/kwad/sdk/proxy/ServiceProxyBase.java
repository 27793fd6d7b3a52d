/*
 * Gives default lifecycle handling for a service proxy. onStartCommand and onUnbind hand the call
 * back to the host service's own superclass behaviour, while create, destroy and rebind do nothing
 * and onBind returns no binder. Subclasses override what they need.
 */
package com.kwad.sdk.proxy;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;

import app.util.LogMessages;

import com.kwad.sdk.api.proxy.BaseProxyService;
import com.kwad.sdk.api.proxy.IServiceProxy;

public abstract class ServiceProxyBase implements IServiceProxy {

    @Override // com.kwad.sdk.api.proxy.IServiceProxy
    public int onStartCommand(@NonNull Service service, Intent intent, int flags, int startId) {
        if (service instanceof BaseProxyService) {
            return ((BaseProxyService) service).superOnStartCommand(intent, flags, startId);
        }
        throw new RuntimeException(LogMessages.appendDecoded("", new StringBuilder().append(service)));
    }

    @Override // com.kwad.sdk.api.proxy.IServiceProxy
    public boolean onUnbind(Service service, Intent intent) {
        // Same rule as onStartCommand: a non-proxy service throws instead of returning a value.
        if (service instanceof BaseProxyService) {
            return ((BaseProxyService) service).superOnUnbind(intent);
        }
        throw new RuntimeException(LogMessages.appendDecoded("", new StringBuilder().append(service)));
    }

    @Override // com.kwad.sdk.api.proxy.IServiceProxy
    public void onCreate(@NonNull Service service) {
    }

    @Override // com.kwad.sdk.api.proxy.IServiceProxy
    public void onDestroy(@NonNull Service service) {
    }

    @Override // com.kwad.sdk.api.proxy.IServiceProxy
    public IBinder onBind(@NonNull Service service, Intent intent) {
        return null;
    }

    @Override // com.kwad.sdk.api.proxy.IServiceProxy
    public void onRebind(@NonNull Service service, Intent intent) {
    }
}
