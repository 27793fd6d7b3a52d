package com.kwad.sdk.core.config.item;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's SplashConfigItem (not in the tree, not served): a config value read into a model. */
public class SplashConfigItem extends ConfigItem<SplashConfigItem.StringPair> {
  public SplashConfigItem() {
    super("", null);
  }

  @Override
  protected StringPair convert(Object raw) {
    return readModel(new StringPair(), raw);
  }


  public static class StringPair extends BaseJsonModel {
    public String first;
    public String second;
  }
}
