package com.kwad.sdk.crash;

import com.kwad.sdk.crash.model.message.CrashMessage;

/** Stand-in for the crash SDK's message source (not in the tree, not served): makes the message a crash report carries. */
public interface CrashMessageProvider {
  CrashMessage createMessage();
}
