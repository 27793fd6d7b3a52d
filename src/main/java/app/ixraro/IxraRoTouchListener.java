/*
 * Forwards each touch to IxraRoActivity.handleTouch with the stored activity.
 */
package app.ixraro;

import android.view.MotionEvent;
import android.view.View;

import com.oh.app.calvilor.ixraro.IxraRoActivity;

public final class IxraRoTouchListener implements View.OnTouchListener {
  public final IxraRoActivity activity;

  public IxraRoTouchListener(IxraRoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent e) {
    IxraRoActivity.handleTouch(activity, v, e);
    // False lets the view go on to process the event itself.
    return false;
  }
}
