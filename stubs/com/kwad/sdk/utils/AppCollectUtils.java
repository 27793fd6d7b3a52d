package com.kwad.sdk.utils;

import android.content.Context;

import com.kwad.sdk.collector.AppStatusRules;
import com.kwad.sdk.collector.model.CollectedModel;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the KS ad SDK's installed-app collection (not in the tree, not served): collects nothing about other apps. */
public final class AppCollectUtils {
  private AppCollectUtils() {
  }

  public static void collect(Context context, CollectCallback callback) {
    callback.onCollected(new ArrayList<CollectedModel>());
  }

  public static AppStatusRules getRules() {
    return null;
  }

  /** Told what was collected. */
  public interface CollectCallback {
    void onCollected(List<CollectedModel> models);
  }

  /** Writes collected records as a JSON array. */
  public static final class ModelSerializer {
    private ModelSerializer() {
    }

    public static JSONArray toJsonArray(List<CollectedModel> models) {
      return JsonUtils.toJsonArray(models);
    }
  }
}
