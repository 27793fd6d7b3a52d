package com.kwad.sdk.core.report;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;
import com.kwad.sdk.core.scene.URLPackage;
import org.json.JSONArray;
import org.json.JSONObject;

/** Stand-in for the KS ad SDK's ReportEvent (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class ReportEvent extends BaseJsonModel {
  public long actionType;
  public com.kwad.sdk.core.response.model.AdTemplate adTemplate;

  public ReportEvent(long actionType) {
    this.actionType = actionType;
  }

  public ReportEvent(long actionType, com.kwad.sdk.core.response.model.AdTemplate adTemplate) {
    this(actionType);
    this.adTemplate = adTemplate;
  }

  public ReportEvent(long actionType, com.kwad.sdk.core.response.model.AdTemplate adTemplate, String pageName) {
    this(actionType, adTemplate);
    this.pageName = pageName;
  }

  public int videoState;
  public int status;
  public JSONArray appStatus;
  public JSONArray appList;
  public JSONArray appListExtra;
  public String content;
  public String extra;
  public int cardType;
  /** Fills what the event takes from its ad before it is sent: the time, when none is set. */
  public void prepare() {
    if (eventTime == 0) {
      eventTime = System.currentTimeMillis();
    }
  }
  public boolean flag;
  public String tag;
  public com.kwad.sdk.internal.api.SceneImpl scene;
  public String h5Url;
  public String h5Extra;
  public JSONArray dataList;
  public JSONArray behaviorIds;
  public String errorMsg;
  public int videoPlayDuration;
  public int videoCurrentDuration;
  public long playEndTime;
  public long startTime;
  public long elapsedTime;
  public long eventTime;
  public int eventType;
  public long progressTime;
  public long progressDuration;
  public int playDuration;
  public String pageName;
  public long totalDuration;
  public long startDelay;
  public long renderDuration;
  public long playDurationMs;
  public boolean booleanValue;
  public ReportEvent.ReportExtraInfo extraInfo;
  public int intValue1;
  public int intValue10;
  public int intValue11;
  public int intValue12;
  public int intValue13;
  public int intValue14;
  public int intValue15;
  public int intValue16;
  public int intValue17;
  public int intValue2;
  public int intValue3;
  public int intValue4;
  public int intValue5;
  public int intValue6;
  public int intValue7;
  public int intValue8;
  public int intValue9;
  public JSONArray jsonArrayValue1;
  public JSONArray jsonArrayValue2;
  public JSONArray jsonArrayValue3;
  public JSONArray jsonArrayValue4;
  public JSONArray jsonArrayValue5;
  public JSONArray jsonArrayValue6;
  public JSONObject jsonObjectValue1;
  public JSONObject jsonObjectValue2;
  public JSONObject jsonObjectValue3;
  public long longValue1;
  public long longValue10;
  public long longValue11;
  public long longValue12;
  public long longValue13;
  public long longValue14;
  public long longValue15;
  public long longValue16;
  public long longValue17;
  public long longValue18;
  public long longValue19;
  public long longValue2;
  public long longValue20;
  public long longValue21;
  public long longValue22;
  public long longValue23;
  public long longValue24;
  public long longValue25;
  public long longValue26;
  public long longValue27;
  public long longValue28;
  public long longValue29;
  public long longValue3;
  public long longValue4;
  public long longValue5;
  public long longValue6;
  public long longValue7;
  public long longValue8;
  public long longValue9;
  public URLPackage secondUrlPackage;
  public String stringValue1;
  public String stringValue10;
  public String stringValue11;
  public String stringValue12;
  public String stringValue13;
  public String stringValue14;
  public String stringValue15;
  public String stringValue16;
  public String stringValue17;
  public String stringValue18;
  public String stringValue2;
  public String stringValue3;
  public String stringValue4;
  public String stringValue5;
  public String stringValue6;
  public String stringValue7;
  public String stringValue8;
  public String stringValue9;
  public URLPackage urlPackage;

  public static class ReportExtraInfo extends BaseJsonModel {
    public int count;
    public int total;
  }
}
