package com.kwad.sdk.crash.model.message;

/** Stand-in for the crash SDK's exception message (not in the tree, not served): the exception a crash report is about. */
public class ExceptionMessage {
  public final Throwable throwable;

  public ExceptionMessage(Throwable throwable) {
    this.throwable = throwable;
  }

  /** The crash SDK's version name of an SDK version and its kind. */
  public static String getSdkCrashVersionName(String version, int type) {
    return version + "-" + type;
  }
}
