package com.kwad.components.offline.storage;

import android.text.TextUtils;

/** Stand-in for the KS ad SDK's offline-package MIME check (not in the tree, not served): a type is valid in its type/subtype form. */
public final class MimeTypes {
  private MimeTypes() {
  }

  public static boolean isValid(String mimeType) {
    if (TextUtils.isEmpty(mimeType)) {
      return false;
    }
    int slash = mimeType.indexOf('/');
    return slash > 0 && slash < mimeType.length() - 1;
  }
}
