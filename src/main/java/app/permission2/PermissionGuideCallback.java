/*
 * Animation composition listener that passes a loaded composition, together with the held
 * PermissionGuideActivity, to that activity's static onCompositionLoaded.
 */
package app.permission2;

import app.animation.composition.AnimationComposition;
import app.animation.composition.CompositionListener;

import com.oh.app.permission.PermissionGuideActivity;

public final class PermissionGuideCallback implements CompositionListener {
  public final PermissionGuideActivity activity;

  public PermissionGuideCallback(PermissionGuideActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCompositionLoaded(AnimationComposition composition) {
    PermissionGuideActivity.onCompositionLoaded(activity, composition);
  }
}
