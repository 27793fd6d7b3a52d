package com.kwad.sdk.crash;

import com.kwad.sdk.crash.model.message.ExceptionMessage;

/** Stand-in for the crash SDK's crash listener (not in the tree, not served). */
public interface CrashListener {
  void onCrash(int type, ExceptionMessage message);
}
