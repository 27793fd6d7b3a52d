package com.kwad.components.core.response.model;

import com.kwad.sdk.core.network.BaseResultData;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.JsonUtils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the KS ad SDK's ad response (not in the tree, not served): the ads an ad request got, for the scene it
 * asked for. It reads and writes its JSON itself (its request id and its templates).
 */
public class AdResultData extends BaseResultData {
  public long llsid;
  public SceneImpl mAdScene;
  public List<AdTemplate> adTemplateList = new ArrayList<>();

  public AdResultData() {
  }

  public AdResultData(SceneImpl scene) {
    mAdScene = scene;
  }

  /** The answer of another request: its request id, with the given scene and templates. */
  public AdResultData(AdResultData other, SceneImpl scene, List<AdTemplate> templates) {
    this(scene);
    if (other != null) {
      llsid = other.llsid;
    }
    adTemplateList.addAll(templates);
  }

  public static AdResultData createFromResponseJson(String json, SceneImpl scene) throws JSONException {
    AdResultData data = new AdResultData(scene);
    data.parseJson(new JSONObject(json));
    return data;
  }

  @Override
  public void afterParseJson(JSONObject json) {
    llsid = json.optLong("llsid");
    adTemplateList.clear();
    JSONArray templates = json.optJSONArray("adTemplateList");
    for (int i = 0; templates != null && i < templates.length(); i++) {
      AdTemplate adTemplate = new AdTemplate();
      adTemplate.parseJson(templates.optJSONObject(i));
      adTemplate.llsid = llsid;
      adTemplate.mAdScene = mAdScene;
      adTemplate.posId = getPosId();
      adTemplateList.add(adTemplate);
    }
  }

  @Override
  public void afterToJson(JSONObject json) {
    JsonUtils.put(json, "llsid", llsid);
    JsonUtils.put(json, "adTemplateList", adTemplateList);
  }

  public String getResponseJson() {
    return toJson().toString();
  }

  public boolean isAdResultDataEmpty() {
    return adTemplateList.isEmpty();
  }

  public List<AdTemplate> getProceedTemplateList() {
    return adTemplateList;
  }

  public AdTemplate getFirstAdTemplate() {
    return adTemplateList.isEmpty() ? null : adTemplateList.get(0);
  }

  public SceneImpl getDefaultAdScene() {
    return mAdScene;
  }

  /** The scene of the given ad position: the one scene this answer was asked for. */
  public SceneImpl getAdScene(long posId) {
    return mAdScene;
  }

  public long getPosId() {
    return mAdScene == null ? 0 : mAdScene.getPosId();
  }

  /** Whether the ads were asked for with a bidding response. */
  public boolean isBidding() {
    return mAdScene != null && (!TextUtils.isEmpty(mAdScene.bidResponse) || !TextUtils.isEmpty(mAdScene.bidResponseV2));
  }
}
