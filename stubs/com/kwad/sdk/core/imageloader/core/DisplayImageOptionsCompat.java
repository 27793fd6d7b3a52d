package com.kwad.sdk.core.imageloader.core;

/** Stand-in for the KS ad SDK's image display options (not in the tree, not served): how much to blur. */
public final class DisplayImageOptionsCompat {
  public final int blurRadius;

  private DisplayImageOptionsCompat(Builder builder) {
    this.blurRadius = builder.blurRadius;
  }

  /** Builds the options. */
  public static final class Builder {
    private int blurRadius;

    public Builder setBlurRadius(int blurRadius) {
      this.blurRadius = blurRadius;
      return this;
    }

    public DisplayImageOptionsCompat build() {
      return new DisplayImageOptionsCompat(this);
    }
  }
}
