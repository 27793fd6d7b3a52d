/*
 * Passes each touch to the 24-hour info holder's handleTouch with the stored holder.
 */
package app.aqi;

import android.view.MotionEvent;
import android.view.View;

public final class TouchForwarder implements android.view.View.OnTouchListener {
  public final Hours24InfoItem.Hours24InfoViewHolder owner;

  public TouchForwarder(Hours24InfoItem.Hours24InfoViewHolder owner) {
    this.owner = owner;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    Hours24InfoItem.Hours24InfoViewHolder.handleTouch(owner, view, event);
    // False leaves the event unconsumed, so the view still handles it itself.
    return false;
  }
}
