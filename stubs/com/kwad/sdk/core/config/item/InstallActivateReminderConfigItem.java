package com.kwad.sdk.core.config.item;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's InstallActivateReminderConfigItem (not in the tree, not served): a config value read into a model. */
public class InstallActivateReminderConfigItem extends ConfigItem<InstallActivateReminderConfigItem.InstallActivateReminderConfig> {
  public InstallActivateReminderConfigItem() {
    super("", null);
  }

  @Override
  protected InstallActivateReminderConfig convert(Object raw) {
    return readModel(new InstallActivateReminderConfig(), raw);
  }


  public static class InstallActivateReminderConfig extends BaseJsonModel {
    public int noticeAppearTime;
    public int noticeContinueTime;
    public int noticeTotalCount;
    public int perAppNoticeCount;
  }
}
