package com.kwad.sdk.core.config.item;

/** Stand-in for the KS ad SDK's DoubleConfigItem (not in the tree, not served): a config value of type Double. */
public class DoubleConfigItem extends ConfigItem<Double> {
  public DoubleConfigItem(String key, double defaultValue) {
    super(key, defaultValue);
  }

  @Override
  protected Double convert(Object raw) {
    try {
      return raw instanceof Number ? ((Number) raw).doubleValue() : Double.valueOf(String.valueOf(raw).trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }
}
