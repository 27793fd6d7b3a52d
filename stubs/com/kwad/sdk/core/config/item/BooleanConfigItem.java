package com.kwad.sdk.core.config.item;

/** Stand-in for the KS ad SDK's BooleanConfigItem (not in the tree, not served): a true/false config value. */
public class BooleanConfigItem extends ConfigItem<Boolean> {
  public BooleanConfigItem(String key, boolean defaultValue) {
    super(key, defaultValue);
  }

  @Override
  protected Boolean convert(Object raw) {
    if (raw instanceof Boolean) {
      return (Boolean) raw;
    }
    String text = String.valueOf(raw).trim();
    return "true".equalsIgnoreCase(text) || "1".equals(text) ? Boolean.TRUE
        : "false".equalsIgnoreCase(text) || "0".equals(text) ? Boolean.FALSE : null;
  }

  public boolean getBooleanValue() {
    return Boolean.TRUE.equals(getValue());
  }
}
