package com.kwad.sdk.api.proxy;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Stand-in for the KS ad SDK's service-proxy contract (not in the tree, not served): a service's work, run for a host service. */
public interface IServiceProxy {
  void onCreate(Service service);

  int onStartCommand(Service service, Intent intent, int flags, int startId);

  IBinder onBind(Service service, Intent intent);

  boolean onUnbind(Service service, Intent intent);

  void onRebind(Service service, Intent intent);

  void onDestroy(Service service);
}
