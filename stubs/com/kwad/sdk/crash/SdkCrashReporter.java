package com.kwad.sdk.crash;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.crash.model.message.CrashMessage;
import com.kwad.sdk.crash.model.message.ExceptionMessage;

/**
 * Stand-in for the crash SDK (not in the tree, not served): keeps its config, and for each reported exception builds
 * the config's message, logs it and tells the config's listener; there is no crash server to send it to.
 */
public final class SdkCrashReporter {
  private static volatile CrashConfig config;

  private SdkCrashReporter() {
  }

  public static void init(CrashConfig crashConfig) {
    config = crashConfig;
  }

  public static void report(Throwable throwable) {
    CrashConfig current = config;
    if (current == null) {
      return;
    }
    CrashMessage message = current.messageSupplier == null ? new CrashMessage() : current.messageSupplier.createMessage();
    KsLogger.error("SdkCrashReporter", message.toString(), throwable);
    if (current.crashListener != null) {
      current.crashListener.onCrash(current.type, new ExceptionMessage(throwable));
    }
  }
}
