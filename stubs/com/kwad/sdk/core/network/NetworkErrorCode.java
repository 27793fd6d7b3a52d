package com.kwad.sdk.core.network;

/** Stand-in for the KS ad SDK's NetworkErrorCode (not in the tree, not served): the error codes a request ends with. */
public final class NetworkErrorCode {
  public static final NetworkErrorCode EMPTY_DATA = new NetworkErrorCode(40003, "");
  public static final NetworkErrorCode TIMEOUT = new NetworkErrorCode(40001, "");
  public static final NetworkErrorCode NETWORK_ERROR = new NetworkErrorCode(40002, "");

  public final int errorCode;
  public final String msg;

  public NetworkErrorCode(int errorCode, String msg) {
    this.errorCode = errorCode;
    this.msg = msg;
  }
}
