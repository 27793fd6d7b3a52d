package com.kwad.sdk.oaid;

import android.content.Context;

/** Stand-in for the KS ad SDK's bridge to the OAID vendor SDK (not in the tree, not served): that SDK is not here, so it is not supported. */
public final class OADIDSDKHelper25 {
  private OADIDSDKHelper25() {
  }

  public static boolean isSupport() {
    return false;
  }

  public static void getOAId(Context context, OaidCallback callback) {
  }

  /** Told the OAID. */
  public interface OaidCallback {
    void onOaidResult(String oaid);
  }
}
