package com.kwad.components.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.kwad.sdk.core.response.model.AdTemplate;

/** Stand-in for the KS ad SDK's ad-mark view (not in the tree, not served): a plain text view that keeps its ad. */
public class KsLogoView extends TextView {
  public AdTemplate adTemplate;

  public KsLogoView(Context context) {
    super(context);
  }

  public KsLogoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void bindAdTemplate(AdTemplate adTemplate) {
    this.adTemplate = adTemplate;
  }
}
