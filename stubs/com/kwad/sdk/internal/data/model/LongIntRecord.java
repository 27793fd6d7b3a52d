package com.kwad.sdk.internal.data.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's LongIntRecord (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class LongIntRecord extends BaseJsonModel {
  public int intValue;
  public long longValue;
}
