package com.kwad.components.core.click.handler;

import android.content.Context;

import com.kwad.components.core.download.AdDownloadHelper;
import com.kwad.sdk.core.response.model.AdTemplate;

/**
 * Stand-in for the KS ad SDK's ad-click handling (not in the tree, not served): the ad service is not rebuilt, so a
 * click is taken as it is and its callback told.
 */
public final class AdClickHandler {
  private AdClickHandler() {
  }

  public static void handle(Builder builder) {
    if (builder.callback != null) {
      builder.callback.onAdClicked();
    }
  }

  /** Told once a click is handled. */
  public interface Callback {
    void onAdClicked();
  }

  /** One click: which ad, where it was, and who is told. */
  public static final class Builder {
    public final Context context;
    public AdTemplate adTemplate;
    public AdDownloadHelper actionHelper;
    public int clickPosition;
    public boolean clicked;
    public Callback callback;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder setAdTemplate(AdTemplate adTemplate) {
      this.adTemplate = adTemplate;
      return this;
    }

    public Builder setActionHelper(AdDownloadHelper actionHelper) {
      this.actionHelper = actionHelper;
      return this;
    }

    public Builder setClickPosition(int clickPosition) {
      this.clickPosition = clickPosition;
      return this;
    }

    public Builder setClicked(boolean clicked) {
      this.clicked = clicked;
      return this;
    }

    public Builder setCallback(Callback callback) {
      this.callback = callback;
      return this;
    }
  }
}
