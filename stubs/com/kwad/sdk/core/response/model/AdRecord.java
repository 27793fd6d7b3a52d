package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's AdRecord (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class AdRecord extends BaseJsonModel {
  public long firstLongValue;
  public int firstNumber;
  public boolean flag;
  public long secondLongValue;
  public int secondNumber;
  public int thirdNumber;
}
