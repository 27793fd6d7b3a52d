package com.kwad.sdk.core.request.model;

import android.os.Build;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

/** Stand-in for the KS ad SDK's request device info (not in the tree, not served): the device model and the ad label's ids. */
public final class RequestDeviceInfo implements JsonModel {
  public int typeId;
  public int subTypeId;
  public String labelName;
  public String extra;

  public static RequestDeviceInfo create() {
    return new RequestDeviceInfo();
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  @Override
  public void parseJson(JSONObject json) {
  }

  @Override
  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    JsonUtils.put(json, "model", Build.MODEL);
    JsonUtils.put(json, "osVersion", Build.VERSION.RELEASE);
    JsonUtils.put(json, "typeId", typeId);
    JsonUtils.put(json, "subTypeId", subTypeId);
    JsonUtils.put(json, "labelName", labelName);
    JsonUtils.put(json, "extra", extra);
    return json;
  }
}
