package com.kwad.sdk.core.imageloader.core.listener;

import com.kwad.sdk.core.imageloader.core.decode.DecodedResult;

import java.io.InputStream;

/** Stand-in for the KS ad SDK's image-loading listener (not in the tree, not served): may decode the image itself. */
public class SimpleImageLoadingListener {
  /** Decodes the stream into the result and answers true, or answers false to leave decoding to the loader. */
  public boolean onDecode(String imageUri, InputStream stream, DecodedResult result) {
    return false;
  }
}
