package com.kwad.sdk.core.network;

/** Stand-in for the KS ad SDK's NetworkResult (not in the tree, not served): what an HTTP call gave back. */
public final class NetworkResult {
  public int httpCode;
  public int statusCode;
  public String responseString;
  public Exception exception;
}
