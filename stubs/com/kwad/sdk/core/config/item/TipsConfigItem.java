package com.kwad.sdk.core.config.item;

/** Stand-in for the KS ad SDK's TipsConfigItem (not in the tree, not served): a config value kept as read, under its own key. */
public class TipsConfigItem extends ObjectConfigItem {
  public TipsConfigItem() {
    super("", null);
  }
}
