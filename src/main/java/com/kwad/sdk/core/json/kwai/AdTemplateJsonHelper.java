/*
 * Copies an AdTemplate's scalar fields, its list of AdInfo entries and three nested models (scene,
 * video player status, page info) between the object and a JSONObject, with every key produced at
 * call time by StringDecoder.decodeString. fillFromJson reads each field with the opt* getters, so
 * an absent or mistyped key gives that getter's default instead of an exception, and it hands
 * nested objects to their own parseJson. toJson writes the same fields in the same order through
 * JsonUtils.put, into either a caller-supplied object or a new one. The two JsonConverter
 * overrides only cast the generic model and forward to these static methods.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PageInfo;
import com.kwad.sdk.core.response.model.VideoPlayerStatus;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// Reads and writes the fields of an AdTemplate from and to JSON.
public final class AdTemplateJsonHelper
  implements JsonConverter
{
  /**
   * Mutates the given template in place, so the template itself must be non-null. A null JSON
   * object returns before any field is touched, and the template keeps the values it already had.
   */
  public static void fillFromJson(AdTemplate paramAdTemplate, JSONObject paramJSONObject)
  {
    if (paramJSONObject == null)
      return;
    // optString gives an empty string when the key is absent, so this field is never left null.
    paramAdTemplate.mOriginJString = paramJSONObject.optString(StringDecoder.decodeString(""));
    // an explicit JSON null is stored as an empty string
    if (paramJSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
      paramAdTemplate.mOriginJString = "";
    // An absent or non-numeric key reads as 0 here, and as false for the optBoolean reads below,
    // so a zero cannot be told apart from a missing key.
    paramAdTemplate.posId = paramJSONObject.optLong(StringDecoder.decodeString(""));
    paramAdTemplate.adStyle = paramJSONObject.optInt(StringDecoder.decodeString(""));
    paramAdTemplate.type = paramJSONObject.optInt(StringDecoder.decodeString(""));
    paramAdTemplate.contentType = paramJSONObject.optInt(StringDecoder.decodeString(""));
    // The list is replaced rather than appended to, so a template parsed twice holds only the
    // second payload's entries. A missing array leaves it empty rather than null.
    paramAdTemplate.adInfoList = new ArrayList();
    JSONArray localJSONArray = paramJSONObject.optJSONArray(StringDecoder.decodeString(""));
    if (localJSONArray != null)
      for (int i = 0; i < localJSONArray.length(); i++)
      {
        // A new AdInfo is created and added for every index, even when the element is not a JSON
        // object and optJSONObject returns null. The list length therefore always equals the array
        // length: an array of 3 elements yields 3 entries.
        AdInfo localAdInfo = new AdInfo();
        localAdInfo.parseJson(localJSONArray.optJSONObject(i));
        paramAdTemplate.adInfoList.add(localAdInfo);
      }
    paramAdTemplate.impAdExtra = paramJSONObject.optString(StringDecoder.decodeString(""));
    if (paramJSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
      paramAdTemplate.impAdExtra = "";
    paramAdTemplate.llsid = paramJSONObject.optLong(StringDecoder.decodeString(""));
    paramAdTemplate.mIsFromContent = paramJSONObject.optBoolean(StringDecoder.decodeString(""));
    paramAdTemplate.extra = paramJSONObject.optString(StringDecoder.decodeString(""));
    if (paramJSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
      paramAdTemplate.extra = "";
    paramAdTemplate.mUniqueId = paramJSONObject.optString(StringDecoder.decodeString(""));
    if (paramJSONObject.opt(StringDecoder.decodeString("")) == JSONObject.NULL)
      paramAdTemplate.mUniqueId = "";
    paramAdTemplate.mBidEcpm = paramJSONObject.optInt(StringDecoder.decodeString(""));
    // A new SceneImpl replaces any earlier one before parsing, so the field is set even when the
    // nested key is missing and parseJson receives null. The video player status and page info
    // below follow the same pattern.
    paramAdTemplate.mAdScene = new SceneImpl();
    paramAdTemplate.mAdScene.parseJson(paramJSONObject.optJSONObject(StringDecoder.decodeString("")));
    paramAdTemplate.realShowType = paramJSONObject.optInt(StringDecoder.decodeString(""));
    paramAdTemplate.mInitVoiceStatus = paramJSONObject.optInt(StringDecoder.decodeString(""));
    paramAdTemplate.mMediaPlayerType = paramJSONObject.optInt(StringDecoder.decodeString(""));
    paramAdTemplate.mVideoPlayerStatus = new VideoPlayerStatus();
    paramAdTemplate.mVideoPlayerStatus.parseJson(paramJSONObject.optJSONObject(StringDecoder.decodeString("")));
    // Unlike the other longs, this read uses a fallback parsed from a decoded string on every
    // call. The Long(String) constructor throws NumberFormatException when that text is not a
    // decimal long, which would stop the rest of the fill.
    paramAdTemplate.mOutClickTimeParam = paramJSONObject.optLong(StringDecoder.decodeString(""), new Long(StringDecoder.decodeString("")).longValue());
    // Same decoded fallback as the previous field, parsed again on its own.
    paramAdTemplate.mVisibleTimeParam = paramJSONObject.optLong(StringDecoder.decodeString(""), new Long(StringDecoder.decodeString("")).longValue());
    paramAdTemplate.mIsLeftSlipStatus = paramJSONObject.optInt(StringDecoder.decodeString(""));
    paramAdTemplate.mPhotoResponseType = paramJSONObject.optInt(StringDecoder.decodeString(""));
    paramAdTemplate.mPageInfo = new PageInfo();
    paramAdTemplate.mPageInfo.parseJson(paramJSONObject.optJSONObject(StringDecoder.decodeString("")));
    paramAdTemplate.mRewardVerifyCalled = paramJSONObject.optBoolean(StringDecoder.decodeString(""));
    paramAdTemplate.isWebViewDownload = paramJSONObject.optBoolean(StringDecoder.decodeString(""));
    paramAdTemplate.isPlayAgainData = paramJSONObject.optBoolean(StringDecoder.decodeString(""));
    paramAdTemplate.inPlayAgain = paramJSONObject.optBoolean(StringDecoder.decodeString(""));
    paramAdTemplate.watched = paramJSONObject.optBoolean(StringDecoder.decodeString(""));
    paramAdTemplate.converted = paramJSONObject.optBoolean(StringDecoder.decodeString(""));
    // Boolean(String) gives true only for the text "true" in any letter case and never throws. The
    // resulting fallback applies when the key is absent or cannot be read as a boolean.
    paramAdTemplate.fromCache = paramJSONObject.optBoolean(StringDecoder.decodeString(""), new Boolean(StringDecoder.decodeString("")).booleanValue());
    paramAdTemplate.loadDataTime = paramJSONObject.optLong(StringDecoder.decodeString(""));
    paramAdTemplate.checkDataTime = paramJSONObject.optLong(StringDecoder.decodeString(""));
    paramAdTemplate.showStartTime = paramJSONObject.optLong(StringDecoder.decodeString(""));
    paramAdTemplate.notNetworkRequest = paramJSONObject.optBoolean(StringDecoder.decodeString(""));
    paramAdTemplate.downloadDuration = paramJSONObject.optLong(StringDecoder.decodeString(""));
    paramAdTemplate.adLoadTotalTime = paramJSONObject.optLong(StringDecoder.decodeString(""));
    paramAdTemplate.adShowStartTimeStamp = paramJSONObject.optLong(StringDecoder.decodeString(""));
    paramAdTemplate.mLoadFromCache = paramJSONObject.optBoolean(StringDecoder.decodeString(""));
    paramAdTemplate.mLoadDataTime = paramJSONObject.optLong(StringDecoder.decodeString(""));
    paramAdTemplate.mDownloadFinishTime = paramJSONObject.optLong(StringDecoder.decodeString(""));
    paramAdTemplate.mDownloadType = paramJSONObject.optInt(StringDecoder.decodeString(""));
    paramAdTemplate.mDownloadSize = paramJSONObject.optLong(StringDecoder.decodeString(""));
  }

  /**
   * A non-null object passed in gets the template merged into it: shared keys are overwritten and
   * all other keys stay. A null builds a new object. Either way the returned reference is the
   * object that was written to.
   */
  public static JSONObject toJson(AdTemplate paramAdTemplate, JSONObject paramJSONObject)
  {
    JSONObject localJSONObject = paramJSONObject;
    if (paramJSONObject == null)
      localJSONObject = new JSONObject();
    // Keys mirror those read by fillFromJson, field for field. A field added to one method needs
    // the same decoded key in the other, or it will not survive a write followed by a read.
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.mOriginJString);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.posId);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.adStyle);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.type);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.contentType);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.adInfoList);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.impAdExtra);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.llsid);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.mIsFromContent);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.extra);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.mUniqueId);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.mBidEcpm);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.mAdScene);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.realShowType);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.mInitVoiceStatus);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.mMediaPlayerType);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.mVideoPlayerStatus);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.mOutClickTimeParam);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.mVisibleTimeParam);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.mIsLeftSlipStatus);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.mPhotoResponseType);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.mPageInfo);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.mRewardVerifyCalled);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.isWebViewDownload);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.isPlayAgainData);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.inPlayAgain);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.watched);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.converted);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.fromCache);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.loadDataTime);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.checkDataTime);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.showStartTime);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.notNetworkRequest);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.downloadDuration);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.adLoadTotalTime);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.adShowStartTimeStamp);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.mLoadFromCache);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.mLoadDataTime);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.mDownloadFinishTime);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.mDownloadType);
    JsonUtils.put(localJSONObject, StringDecoder.decodeString(""), paramAdTemplate.mDownloadSize);
    return localJSONObject;
  }

  /**
   * Reached through the JsonConverter interface. The cast throws ClassCastException when the model
   * is not an AdTemplate.
   */
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    fillFromJson((AdTemplate)paramJsonModel, paramJSONObject);
  }

  /**
   * The AdTemplate cast selects the static overload and throws ClassCastException for any other
   * model type.
   */
  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    return toJson((AdTemplate)paramJsonModel, paramJSONObject);
  }
}
