package com.kwad.sdk.core.config.item;

/** Stand-in for the KS ad SDK's DefaultConfigItem (not in the tree, not served): a config value kept as read, under its own key. */
public class DefaultConfigItem extends ObjectConfigItem {
  public DefaultConfigItem() {
    super("", null);
  }
}
