package com.kwad.sdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the KS ad SDK's network watcher (not in the tree, not served): tells its listeners when the connection changes. */
public final class NetworkMonitor {
  private static final NetworkMonitor INSTANCE = new NetworkMonitor();
  private final List<NetworkStateListener> listeners = new CopyOnWriteArrayList<>();
  private boolean registered;

  private NetworkMonitor() {
  }

  public static NetworkMonitor getInstance() {
    return INSTANCE;
  }

  public synchronized void registerListener(Context context, NetworkStateListener listener) {
    listeners.add(listener);
    if (!registered && context != null) {
      registered = true;
      context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
          NetworkState state = stateOf(receiverContext);
          for (NetworkStateListener each : listeners) {
            each.onNetworkStateChange(state);
          }
        }
      }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
  }

  static NetworkState stateOf(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
    if (info == null || !info.isConnected()) {
      return NetworkState.NETWORK_NONE;
    }
    return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkState.NETWORK_WIFI : NetworkState.NETWORK_MOBILE;
  }

  /** The kind of connection. */
  public enum NetworkState {
    NETWORK_NONE, NETWORK_WIFI, NETWORK_MOBILE
  }

  /** Told when the connection changes. */
  public interface NetworkStateListener {
    void onNetworkStateChange(NetworkState state);
  }
}
