package com.kwad.components.core.webview;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for the KS ad SDK's KsAdWebView (not in the tree, not served): a plain WebView. */
public class KsAdWebView extends android.webkit.WebView {
  public KsAdWebView(Context context) {
    super(context);
  }

  public KsAdWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
