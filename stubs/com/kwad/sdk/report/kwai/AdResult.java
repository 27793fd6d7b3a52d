package com.kwad.sdk.report.kwai;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;
import java.util.List;

/** Stand-in for the KS ad SDK's AdResult (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class AdResult extends BaseJsonModel {
  public List<ReportInfo> items;
  public String name;
}
