package com.kwad.sdk.res.preload;

/** Stand-in for the KS ad SDK's resource preloader (not in the tree, not served): the resources are the app's own, nothing to preload. */
public final class ResourcePreloader {
  private static final ResourcePreloader INSTANCE = new ResourcePreloader();

  private ResourcePreloader() {
  }

  public static ResourcePreloader getInstance() {
    return INSTANCE;
  }

  public void preload() {
  }
}
