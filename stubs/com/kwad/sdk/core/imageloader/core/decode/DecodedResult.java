package com.kwad.sdk.core.imageloader.core.decode;

import android.graphics.Bitmap;

/** Stand-in for the KS ad SDK's decode result (not in the tree, not served): the bitmap a listener decoded. */
public final class DecodedResult {
  public Bitmap mBitmap;
}
