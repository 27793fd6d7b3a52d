package com.kwad.components.core.download;

import android.content.Context;

import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;

/** Stand-in for the KS ad SDK's ad-action request (not in the tree, not served). */
public final class AdAction {
  private AdAction() {
  }

  /** Which ad a click acts on, from where. */
  public static final class ActionParams {
    private final Context context;
    private final AdTemplate template;
    private final SceneImpl scene;

    public ActionParams(Context context, AdTemplate template, SceneImpl scene) {
      this.context = context;
      this.template = template;
      this.scene = scene;
    }

    public Context getContext() {
      return context;
    }

    public AdTemplate getTemplate() {
      return template;
    }

    public SceneImpl getScene() {
      return scene;
    }
  }
}
