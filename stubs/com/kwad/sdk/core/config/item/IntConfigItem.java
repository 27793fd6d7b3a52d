package com.kwad.sdk.core.config.item;

/** Stand-in for the KS ad SDK's IntConfigItem (not in the tree, not served): a config value of type Integer. */
public class IntConfigItem extends ConfigItem<Integer> {
  public IntConfigItem(String key, int defaultValue) {
    super(key, defaultValue);
  }

  @Override
  protected Integer convert(Object raw) {
    try {
      return raw instanceof Number ? ((Number) raw).intValue() : Integer.valueOf(String.valueOf(raw).trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }
}
