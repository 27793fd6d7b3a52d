/*
 * Forwards every touch to PermissionGuideActivity.handleTouch with the stored activity.
 */
package app.permission2;

import android.view.MotionEvent;
import android.view.View;

import com.oh.app.permission.PermissionGuideActivity;

public final class PermissionGuideTouchListener implements View.OnTouchListener {
  public final PermissionGuideActivity activity;

  public PermissionGuideTouchListener(PermissionGuideActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent e) {
    PermissionGuideActivity.handleTouch(activity, v, e);
    // True consumes the event, so the view's own onTouchEvent never sees it.
    return true;
  }
}
