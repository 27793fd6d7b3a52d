package com.kwad.components.ad.splashscreen.actionbar;

import android.content.Context;

import com.kwad.components.ad.splashscreen.SplashActionBarBuilder;
import com.kwad.components.core.download.ViewVisibilityObserver;
import com.kwad.sdk.core.response.model.AdTemplate;

/** Stand-in for the KS ad SDK's action-bar text source (not in the tree, not served): gives the ad's action text when the bar shows. */
public abstract class SplashActionBarTextUpdater implements ViewVisibilityObserver.Listener {
  protected final Context context;
  protected AdTemplate adTemplate;

  public SplashActionBarTextUpdater(Context context, AdTemplate adTemplate) {
    this.context = context;
    this.adTemplate = adTemplate;
  }

  public void setAdTemplate(AdTemplate adTemplate) {
    this.adTemplate = adTemplate;
  }

  public abstract void onTextChanged(String text);

  @Override
  public void onVisibilityChanged(boolean visible) {
    if (visible) {
      onTextChanged(SplashActionBarBuilder.create(adTemplate, null, null, 0).getActionText());
    }
  }
}
