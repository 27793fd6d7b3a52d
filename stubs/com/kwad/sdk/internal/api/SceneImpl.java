package com.kwad.sdk.internal.api;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;
import com.kwad.sdk.core.scene.URLPackage;

/** Stand-in for the KS ad SDK's SceneImpl (not in the tree, not served): the ad position a request is for, with the fields that the fragment reads and writes. */
public class SceneImpl extends BaseJsonModel implements com.kwad.sdk.api.KsScene {
  public int getScreenOrientation() {
    return screenOrientation;
  }

  @Override
  public int getAdNum() {
    return adNum;
  }

  @Override
  public long getPosId() {
    return posId;
  }

  public void setPosId(long posId) {
    this.posId = posId;
  }

  public KsAdLabel mKsAdLabel;
  public java.util.Map<String, String> rewardCallbackExtraData;

  public java.util.Map<String, String> getRewardCallbackExtraData() {
    return rewardCallbackExtraData;
  }

  public String getBackUrl() {
    return backUrl;
  }

  public int getAdStyle() {
    return adStyle;
  }

  public int action;
  public int adNum;
  public int adStyle;
  public String backUrl;
  public String bidResponse;
  public String bidResponseV2;
  public long entryScene;
  public int height;
  public boolean needShowMiniWindow;
  public long posId;
  public int screenOrientation;
  public URLPackage urlPackage;
  public int width;
}
