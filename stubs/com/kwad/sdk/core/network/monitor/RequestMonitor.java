package com.kwad.sdk.core.network.monitor;

/** Stand-in for the KS ad SDK's request-monitor contract (not in the tree, not served): the steps of one request, each noted and chained. */
public interface RequestMonitor {
  RequestMonitor onRequestStart();
  RequestMonitor onStatusCode(int i);
  RequestMonitor onSendTime(long l);
  RequestMonitor onUrl(String s);
  RequestMonitor onConnectStart();
  RequestMonitor onRetryCount(int i);
  RequestMonitor onHost(String s);
  RequestMonitor onConnectDuration();
  RequestMonitor onPayloadSize(int i);
  RequestMonitor onRequestTag(String s);
  RequestMonitor onTotalDuration();
  RequestMonitor onResultCode(int i);
  RequestMonitor onClientId(String s);
  RequestMonitor onDnsEnd();
  RequestMonitor onRemark(String s);
  RequestMonitor onResponseStart();
  RequestMonitor onReadEnd();
  void onFinish();
}
