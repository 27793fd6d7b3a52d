package com.kwad.sdk.core.config.item;

/** Stand-in for the KS ad SDK's ObjectConfigItem (not in the tree, not served): a config value kept as read. */
public class ObjectConfigItem extends ConfigItem<Object> {
  public ObjectConfigItem(String key, Object defaultValue) {
    super(key, defaultValue);
  }

  public ObjectConfigItem(String key, String defaultValue, boolean unused) {
    super(key, defaultValue);
  }

  @Override
  protected Object convert(Object raw) {
    return raw;
  }
}
