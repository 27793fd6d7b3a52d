package com.kwad.sdk.core.config.item;

/** Stand-in for the KS ad SDK's LongConfigItem (not in the tree, not served): a config value of type Long. */
public class LongConfigItem extends ConfigItem<Long> {
  public LongConfigItem(String key, long defaultValue) {
    super(key, defaultValue);
  }

  @Override
  protected Long convert(Object raw) {
    try {
      return raw instanceof Number ? ((Number) raw).longValue() : Long.valueOf(String.valueOf(raw).trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public LongConfigItem(String key) {
    this(key, 0L);
  }
}
