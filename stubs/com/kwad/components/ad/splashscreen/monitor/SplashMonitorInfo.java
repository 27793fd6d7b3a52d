package com.kwad.components.ad.splashscreen.monitor;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;
import java.util.List;

/** Stand-in for the KS ad SDK's SplashMonitorInfo (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class SplashMonitorInfo extends BaseJsonModel {
  public long cacheValidTime;
  public long checkDataTime;
  public long costTime;
  public int count;
  public long creativeId;
  public List<String> creativeIds;
  public int errorCode;
  public String errorMsg;
  public String failUrl;
  public List<String> ids;
  public long loadAndCheckDataTime;
  public long loadDataTime;
  public int materialType;
  public String preloadId;
  public List<String> preloadIds;
  public long radioCount;
  public long size;
  public int status;
  public int totalCount;
  public int type;
}
