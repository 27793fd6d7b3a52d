package com.kwad.sdk.core.report;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's ReportData (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class ReportData {

  public static class ReportDetail extends BaseJsonModel {
    public int begin;
    public int bucket;
    public int channel;
    public int code;
    public int count;
    public int duration;
    public long elapsed;
    public int end;
    public long endTime;
    public int extraMode;
    public int flag;
    public int group;
    public int height;
    public String iconUrl;
    public int index;
    public ReportData.ReportItemInfo itemInfo;
    public String label;
    public int level;
    public int limit;
    public int mode;
    public int offset;
    public int page;
    public int pageSize;
    public int placement;
    public int posX;
    public int posY;
    public int priority;
    public int rank;
    public double ratio;
    public int retryCount;
    public int scene;
    public int slot;
    public int source;
    public long startTime;
    public int status;
    public int subType;
    public String summary;
    public String tag;
    public String text;
    public String title;
    public int total;
    public int typeId;
    public String url;
    public int width;
  }

  public static class ReportItemInfo extends BaseJsonModel {
    public String desc;
    public String text;
    public int type;
  }
}
