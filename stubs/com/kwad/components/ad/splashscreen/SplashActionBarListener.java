package com.kwad.components.ad.splashscreen;

/** Stand-in for the KS ad SDK's splash action-bar listener (not in the tree, not served): the splash page implements it. */
public interface SplashActionBarListener {
  void onActionBarClick(boolean clicked, boolean isActionBar);
}
