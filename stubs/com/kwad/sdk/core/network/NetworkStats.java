package com.kwad.sdk.core.network;


/** Stand-in for the KS ad SDK's NetworkStats (not in the tree, not served): the timings of one request, on top of its monitor info. */
public class NetworkStats extends NetworkInfo2 {
  public long dnsDuration;
  public long sendTime;
  public long connectDuration;
  public long responseTime;
  public long responseDuration;
  public long readDuration;
  public long durationWithoutDns;
  public long payloadSize;
  public String remark;
  public int recommendLatency;
  public int backUpLatency;
  public int otherLatency;
  public String ip;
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
