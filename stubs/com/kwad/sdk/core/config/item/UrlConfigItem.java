package com.kwad.sdk.core.config.item;

/** Stand-in for the KS ad SDK's UrlConfigItem (not in the tree, not served): a URL config value. */
public class UrlConfigItem extends StringConfigItem {
  public UrlConfigItem(String key, String defaultValue) {
    super(key, defaultValue);
  }
}
