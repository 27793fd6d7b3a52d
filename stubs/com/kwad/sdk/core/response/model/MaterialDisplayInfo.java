package com.kwad.sdk.core.response.model;

/** Stand-in for the KS ad SDK's material display info (not in the tree, not served): which picture shows an ad, and its size. */
public class MaterialDisplayInfo {
  public final String url;
  public final int width;
  public final int height;
  public final boolean isImage;
  public final boolean isCover;

  public MaterialDisplayInfo(String url, int width, int height, boolean isImage, boolean isCover) {
    this.url = url;
    this.width = width;
    this.height = height;
    this.isImage = isImage;
    this.isCover = isCover;
  }
}
