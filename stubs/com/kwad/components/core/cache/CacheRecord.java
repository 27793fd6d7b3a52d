package com.kwad.components.core.cache;

import android.content.ContentValues;

/** Stand-in for the KS ad SDK's ad-cache row contract (not in the tree, not served): a record writes itself as one table row. */
public interface CacheRecord {
  ContentValues toContentValues();
}
