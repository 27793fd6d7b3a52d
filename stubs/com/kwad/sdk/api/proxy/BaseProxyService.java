package com.kwad.sdk.api.proxy;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Stand-in for the KS ad SDK's host service (not in the tree, not served): hands each call to its proxy. */
public abstract class BaseProxyService extends Service {
  private IServiceProxy proxy;

  protected abstract IServiceProxy createProxy();

  @Override
  public void onCreate() {
    super.onCreate();
    proxy = createProxy();
    proxy.onCreate(this);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    return proxy.onStartCommand(this, intent, flags, startId);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return proxy.onBind(this, intent);
  }

  @Override
  public boolean onUnbind(Intent intent) {
    return proxy.onUnbind(this, intent);
  }

  @Override
  public void onRebind(Intent intent) {
    proxy.onRebind(this, intent);
  }

  @Override
  public void onDestroy() {
    proxy.onDestroy(this);
    super.onDestroy();
  }

  public int superOnStartCommand(Intent intent, int flags, int startId) {
    return super.onStartCommand(intent, flags, startId);
  }

  public boolean superOnUnbind(Intent intent) {
    return super.onUnbind(intent);
  }
}
