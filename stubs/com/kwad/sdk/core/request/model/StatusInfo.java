package com.kwad.sdk.core.request.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;
import java.util.List;

/** Stand-in for the KS ad SDK's StatusInfo (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class StatusInfo extends BaseJsonModel {
  public List<AdRequestItem> adRequestItems;
  public StatusInfo.SplashAdInfo splashAdInfo;
  public int status;
  public int type;

  public static class SplashAdInfo extends BaseJsonModel {
    public int dailyShowCount;
    public StatusInfo.SplashStyleControl splashStyleControl;
  }

  public static class SplashStyleControl extends BaseJsonModel {
    public boolean disableRotate;
    public boolean disableShake;
    public boolean disableSlide;
  }
}
