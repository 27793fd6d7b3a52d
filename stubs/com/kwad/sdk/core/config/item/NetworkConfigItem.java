package com.kwad.sdk.core.config.item;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the KS ad SDK's NetworkConfigItem (not in the tree, not served): the stack-check config, read into a model. */
public class NetworkConfigItem extends ConfigItem<NetworkConfigItem.Config> {
  public NetworkConfigItem() {
    super("", null);
  }

  @Override
  protected Config convert(Object raw) {
    return readModel(new Config(), raw);
  }

  public static class Config extends BaseJsonModel {
    public int version;
    public List<String> stackClassKeywords = new ArrayList<>();
    public List<String> superClassNames = new ArrayList<>();
    public List<String> detectClassNames = new ArrayList<>();
    public Map<Integer, String> behaviorClassMap = new HashMap<>();

    public boolean isEmpty() {
      return stackClassKeywords.isEmpty() && superClassNames.isEmpty() && detectClassNames.isEmpty() && behaviorClassMap.isEmpty();
    }
  }
}
