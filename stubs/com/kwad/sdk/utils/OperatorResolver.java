package com.kwad.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.device.kwai.NetworkInfo2;
import com.kwad.sdk.device.kwai.StatusInfo2;

/** Stand-in for the KS ad SDK's network and status readings (not in the tree, not served): read from the Android APIs. */
public final class OperatorResolver {
  private OperatorResolver() {
  }

  public static NetworkInfo2 obtainNetworkInfo() {
    NetworkInfo2 info = new NetworkInfo2();
    Context context = KsAdSDKImpl.get().getContext();
    ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo active = manager == null ? null : manager.getActiveNetworkInfo();
    if (active != null) {
      info.networkType = active.getType();
    }
    return info;
  }

  public static StatusInfo2 obtainStatusInfo() {
    return new StatusInfo2(0, 0, 0);
  }
}
