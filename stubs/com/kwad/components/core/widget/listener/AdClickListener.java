package com.kwad.components.core.widget.listener;

/** Stand-in for the KS ad SDK's ad view listener (not in the tree, not served): told when the ad is shown and clicked. */
public interface AdClickListener {
  void onAdShow();

  void onAdClicked();
}
