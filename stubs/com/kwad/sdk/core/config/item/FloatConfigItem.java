package com.kwad.sdk.core.config.item;

/** Stand-in for the KS ad SDK's FloatConfigItem (not in the tree, not served): a config value of type Float. */
public class FloatConfigItem extends ConfigItem<Float> {
  public FloatConfigItem(String key, float defaultValue) {
    super(key, defaultValue);
  }

  @Override
  protected Float convert(Object raw) {
    try {
      return raw instanceof Number ? ((Number) raw).floatValue() : Float.valueOf(String.valueOf(raw).trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }
}
