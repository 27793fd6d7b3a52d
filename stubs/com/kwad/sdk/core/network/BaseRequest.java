package com.kwad.sdk.core.network;

import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

/** Stand-in for the KS ad SDK's BaseRequest (not in the tree, not served): a request whose body is a JSON object. */
public abstract class BaseRequest implements BaseRequestData {
  public BaseRequest(long posId, int screenOrientation, SceneImpl scene) {
    this();
  }

  public BaseRequest() {
    buildBaseHeader();
    buildBaseBody();
  }

  /** Puts the fields every request of this kind carries; runs when the request is made. */
  public void buildBaseBody() {
  }

  public void buildBaseHeader() {
  }

  public boolean isAddAppPackageNameParam() {
    return false;
  }
  private final JSONObject body = new JSONObject();

  public void putBody(String key, Object value) {
    JsonUtils.put(body, key, value);
  }

  @Override
  public JSONObject getBody() {
    return body;
  }

  @Override
  public SceneImpl getScene() {
    return null;
  }
}
