package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;
import java.util.List;

/** Stand-in for the KS ad SDK's HttpDnsInfo (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class HttpDnsInfo extends BaseJsonModel {
  public List<HttpDnsInfo.IpInfo> backUpList;
  public List<HttpDnsInfo.IpInfo> otherList;
  public List<HttpDnsInfo.IpInfo> recommendList;

  public static class IpInfo extends BaseJsonModel {
    public String ip;
    public int weight;
  }
}
