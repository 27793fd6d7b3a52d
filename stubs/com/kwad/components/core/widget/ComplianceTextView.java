package com.kwad.components.core.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for the KS ad SDK's ComplianceTextView (not in the tree, not served): a plain TextView. */
public class ComplianceTextView extends android.widget.TextView {
  public com.kwad.sdk.core.response.model.AdTemplate adTemplate;

  public void setAdTemplate(com.kwad.sdk.core.response.model.AdTemplate adTemplate) {
    this.adTemplate = adTemplate;
  }
  public ComplianceTextView(Context context) {
    super(context);
  }

  public ComplianceTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
