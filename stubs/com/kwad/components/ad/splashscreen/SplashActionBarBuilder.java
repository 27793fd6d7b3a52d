package com.kwad.components.ad.splashscreen;

import com.kwad.components.core.download.ViewVisibilityObserver;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

/** Stand-in for the KS ad SDK's splash action-bar setup (not in the tree, not served): the bar shows the ad's action text. */
public final class SplashActionBarBuilder {
  private final String actionText;

  private SplashActionBarBuilder(String actionText) {
    this.actionText = actionText;
  }

  public static SplashActionBarBuilder create(AdTemplate adTemplate, AdInfo adInfo, ViewVisibilityObserver observer, int style) {
    AdInfo info = adInfo != null ? adInfo : adTemplate == null ? null : AdTemplateHelper.getAdInfo(adTemplate);
    return new SplashActionBarBuilder(AdInfoHelper.getAdActionDescription(info));
  }

  public String getActionText() {
    return actionText;
  }
}
