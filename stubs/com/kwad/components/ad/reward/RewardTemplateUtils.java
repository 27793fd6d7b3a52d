package com.kwad.components.ad.reward;

import android.app.Activity;

import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PageInfo;

import org.json.JSONObject;

/**
 * Stand-in for the KS ad SDK's reward-page context (not in the tree, not served): what the reward page hands its
 * presenters and handlers; the page itself is not in the fragment, so it fills these fields.
 */
public class RewardTemplateUtils {
  public android.view.View rootView;

  /** Opens the ad's target for a click; the reward page does the work, and it is not in the fragment. */
  public void handleAdClick(android.content.Context context, int clickType, int area) {
  }
  public Activity activity;
  public AdTemplate adTemplate;
  public PageInfo pageInfo = new PageInfo();
  public JSONObject reportExtData;
  public TouchCoords touchCoordsView;
  public AdActionListener adActionListener;
  public boolean alternateMode;
  public boolean ignoreClosedStatus;

  public static boolean hidesComplianceInAlternateMode(RewardTemplateUtils context) {
    return context == null || context.alternateMode;
  }

  public static boolean hidesComplianceInDefaultMode(RewardTemplateUtils context) {
    return false;
  }

  /** Where the user last touched the ad. */
  public interface TouchCoords {
    int[] getTouchCoords();
  }

  /** Told when the user acts on the ad. */
  public interface AdActionListener {
    void onAdAction();
  }
}
