package com.kwad.components.core.response.model;

import com.kwad.sdk.core.network.BaseResultData;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the KS ad SDK's ad response (not in the tree, not served): the ads an ad request got. */
public class AdResultData extends BaseResultData {
  public List<AdTemplate> adTemplateList = new ArrayList<>();

  public boolean isAdResultDataEmpty() {
    return adTemplateList.isEmpty();
  }
}
