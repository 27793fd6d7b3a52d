package com.kwad.components.ad.reward.view;

import android.view.ViewGroup;

/** Stand-in for the KS ad SDK's reward view-holder base (not in the tree, not served): a root view bound to template params. */
public abstract class ErrorResolver {
  public final void performBind(TemplateParams params) {
    bind(params);
  }
  protected TemplateParams params;

  public abstract ViewGroup getRootView();

  public void bind(TemplateParams params) {
    this.params = params;
  }
}
