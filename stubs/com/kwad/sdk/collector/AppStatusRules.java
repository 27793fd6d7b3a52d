package com.kwad.sdk.collector;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

import java.util.ArrayList;

/** Stand-in for the KS ad SDK's collection rules (not in the tree, not served): the strategies the server sent, none here. */
public class AppStatusRules extends BaseJsonModel {
  private final ArrayList<Strategy> strategies = new ArrayList<>();

  public ArrayList<Strategy> getAllStrategy() {
    return strategies;
  }

  /** One collection strategy. */
  public static class Strategy extends BaseJsonModel {
  }
}
