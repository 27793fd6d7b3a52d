package com.kwad.sdk.core.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.kwad.sdk.core.response.model.AdTemplate;

/** Stand-in for the KS ad SDK's image loader (not in the tree, not served): hands the URL on to Glide. */
public final class KSImageLoader {
  private KSImageLoader() {
  }

  public static void loadAppIcon(ImageView view, String url, AdTemplate adTemplate, int cornerRadius) {
    loadImage(view, url, adTemplate);
  }

  public static void loadImage(ImageView view, String url, AdTemplate adTemplate) {
    Glide.with(view).load(url).into(view);
  }
}
