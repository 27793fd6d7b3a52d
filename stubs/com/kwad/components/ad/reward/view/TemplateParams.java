package com.kwad.components.ad.reward.view;

import com.kwad.sdk.core.response.model.AdTemplate;

/** Stand-in for the KS ad SDK's view params (not in the tree, not served): the ad a reward view shows. */
public final class TemplateParams {
  private final AdTemplate template;

  private TemplateParams(AdTemplate template) {
    this.template = template;
  }

  public static TemplateParams of(AdTemplate template) {
    return new TemplateParams(template);
  }

  public AdTemplate getTemplate() {
    return template;
  }
}
