package com.kwad.components.ad.reflux;

import com.kwad.components.core.download.AdDownloadHelper;
import com.kwad.sdk.core.response.model.AdTemplate;

/** Stand-in for the KS ad SDK's reflux card model (not in the tree, not served): what one card shows of its ad. */
public class RefluxCardModel {
  public AdTemplate adTemplate;
  public AdDownloadHelper actionHelper;
  public int reportScene;
  public String title;
  public String appName;
  public String appDesc;
  public String appIconUrl;
  public String imageUrl;
  public String actionText;
  public String actionSubText;

  public AdTemplate getAdTemplate() {
    return adTemplate;
  }

  public AdDownloadHelper getActionHelper() {
    return actionHelper;
  }

  public int getReportScene() {
    return reportScene;
  }

  public String getTitle() {
    return title;
  }

  public String getAppName() {
    return appName;
  }

  public String getAppDesc() {
    return appDesc;
  }

  public String getAppIconUrl() {
    return appIconUrl;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public String getActionText() {
    return actionText;
  }

  public String getActionSubText() {
    return actionSubText;
  }
}
