package com.kwad.sdk.core.network;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's NetworkStats (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class NetworkStats extends BaseJsonModel {
  public long bytesReceived;
  public long bytesSent;
  public int cacheHit;
  public long connectEndTime;
  public long connectStartTime;
  public int connectionType;
  public long contentLength;
  public long dnsEndTime;
  public long dnsStartTime;
  public int errorCode;
  public String errorMessage;
  public String host;
  public int httpCode;
  public int protocol;
  public int proxyUsed;
  public long requestEndTime;
  public long requestStartTime;
  public long responseEndTime;
  public long responseStartTime;
  public int resultCode;
  public int retryCount;
  public long sendEndTime;
  public long sendStartTime;
  public long tlsEndTime;
  public long tlsStartTime;
  public long totalDuration;
  public long waitDuration;
}
