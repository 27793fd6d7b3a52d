package com.kwad.sdk.core.config.item;

/** Stand-in for the KS ad SDK's StringConfigItem (not in the tree, not served): a text config value. */
public class StringConfigItem extends ConfigItem<String> {
  public StringConfigItem(String key, String defaultValue) {
    super(key, defaultValue);
  }

  @Override
  protected String convert(Object raw) {
    return String.valueOf(raw);
  }
}
