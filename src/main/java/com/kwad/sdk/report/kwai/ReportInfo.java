/*
 * JSON model for one report record. isValid requires four identifying strings to be non-empty.
 * equals and hashCode depend only on adId, extraData and deviceKey, so records that differ in
 * other fields, such as timestamp or eventType, compare equal and hash alike in hashed
 * collections. toString lists every field for logging.
 */
package com.kwad.sdk.report.kwai;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calralin.json.annotation.KsJson;
import com.kwad.sdk.core.response.kwai.BaseJsonModel;
import com.kwad.sdk.utils.EqualityUtils;

import app.text.StringDecoder;
import app.util.LogMessages;

@KsJson
public class ReportInfo extends BaseJsonModel
{
  public String actionUrl;
  public String adId;
  public String deviceKey;
  public String extraData;
  public int eventType;
  public String pageUrl;
  public boolean reported;
  public String sessionId;
  public int sourceType;
  public long timestamp;

  public final long getTimestamp()
  {
    return this.timestamp;
  }

  public final void setTimestamp(long paramLong)
  {
    this.timestamp = paramLong;
  }

  public final boolean isValid()
  {
    // A null or empty value in any of adId, sessionId, deviceKey or pageUrl fails the check; a
    // record missing only pageUrl is invalid.
    return (!TextUtils.isEmpty(this.adId)) && (!TextUtils.isEmpty(this.sessionId)) && (!TextUtils.isEmpty(this.deviceKey)) && (!TextUtils.isEmpty(this.pageUrl));
  }

  @Override
  public boolean equals(Object paramObject)
  {
    if (this == paramObject)
      return true;
    // Compares exact classes, so an instance of a subclass never equals a plain ReportInfo.
    if ((paramObject != null) && (ReportInfo.class == paramObject.getClass()))
    {
      ReportInfo localReportInfo = (ReportInfo)paramObject;
      if ((EqualityUtils.isEqual(this.adId, localReportInfo.adId)) && (EqualityUtils.isEqual(this.extraData, localReportInfo.extraData)) && (EqualityUtils.isEqual(this.deviceKey, localReportInfo.deviceKey)))
        return true;
    }
    return false;
  }

  @Override
  public int hashCode()
  {
    // Builds the hash from the same three fields that equals compares, so equal records produce
    // the same string.
    StringBuilder localStringBuilder = new StringBuilder();
    LogMessages.appendTwoPlain(localStringBuilder, this.adId, "");
    LogMessages.appendTwoPlain(localStringBuilder, this.extraData, "");
    localStringBuilder.append(this.deviceKey);
    // Falls back to super.hashCode() only when the concatenated string is empty.
    if (TextUtils.isEmpty(localStringBuilder.toString()))
      return super.hashCode();
    return localStringBuilder.toString().hashCode();
  }

  @Override
  @NonNull
  public String toString()
  {
    // Appends every field in a fixed order and closes with '}'.
    StringBuilder localStringBuilder = new StringBuilder(StringDecoder.decodeString(""));
    LogMessages.appendTextCharDecoded(localStringBuilder, this.adId, '\'', "");
    LogMessages.appendTextCharDecoded(localStringBuilder, this.pageUrl, '\'', "");
    LogMessages.appendTextCharDecoded(localStringBuilder, this.actionUrl, '\'', "");
    LogMessages.appendLongPlain(localStringBuilder, this.timestamp, "");
    LogMessages.appendTextCharDecoded(localStringBuilder, this.sessionId, '\'', "");
    LogMessages.appendTextCharDecoded(localStringBuilder, this.deviceKey, '\'', "");
    LogMessages.appendTextCharDecoded(localStringBuilder, this.extraData, '\'', "");
    LogMessages.appendIntDecodedSimple(localStringBuilder, this.eventType, "");
    LogMessages.appendIntDecodedSimple(localStringBuilder, this.sourceType, "");
    localStringBuilder.append(this.reported);
    localStringBuilder.append('}');
    return localStringBuilder.toString();
  }
}
