package com.kwad.components.ad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

/** Stand-in for the KS ad SDK's download button (not in the tree, not served): a text button showing the ad's action text. */
public class DownloadProgressView extends TextView {
  public AdTemplate adTemplate;
  public AdInfo adInfo;

  public DownloadProgressView(Context context) {
    super(context);
  }

  public DownloadProgressView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void bindAdTemplate(AdTemplate adTemplate) {
    this.adTemplate = adTemplate;
  }

  public void bindAdInfo(AdInfo adInfo, String actionText, String actionSubText) {
    this.adInfo = adInfo;
    if (actionText != null && !actionText.isEmpty()) {
      setText(actionText);
    }
  }
}
