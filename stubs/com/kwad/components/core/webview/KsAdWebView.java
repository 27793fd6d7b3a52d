package com.kwad.components.core.webview;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for the KS ad SDK's KsAdWebView (not in the tree, not served): a plain WebView, and the listeners its page client tells. */
public class KsAdWebView extends android.webkit.WebView {
  public KsAdWebView(Context context) {
    super(context);
  }

  public KsAdWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Told of the page's clicks. */
  public interface ActionListener {
  }

  /** Told whether a deep link opened an app. */
  public interface DeepLinkListener {
    void onSuccess();

    void onFailed();
  }

  /** Told when the page starts, finishes or fails to load. */
  public interface PageListener {
    void onPageStart();

    void onPageFinish();

    void onPageError(int errorCode, String description);
  }
}
