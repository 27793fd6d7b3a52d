package com.kwad.sdk.core.config.item;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's StringListConfigItem (not in the tree, not served): a config value read into a model. */
public class StringListConfigItem extends ConfigItem<StringListConfigItem.IntPair> {
  public StringListConfigItem(String key) {
    super(key, null);
  }

  @Override
  protected IntPair convert(Object raw) {
    return readModel(new IntPair(), raw);
  }


  public static class IntPair extends BaseJsonModel {
    public int first;
    public int second;
  }
}
