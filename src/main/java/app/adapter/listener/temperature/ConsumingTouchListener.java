/*
 * Forwards each touch on a view to the table holder's onTableTouch, passing the stored holder
 * along with the view and event.
 */
package app.adapter.listener.temperature;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumingTouchListener implements View.OnTouchListener {
  public final TemperatureTableItem.TemperatureTableViewHolder owner;

  public ConsumingTouchListener(TemperatureTableItem.TemperatureTableViewHolder owner) {
    this.owner = owner;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent e) {
    TemperatureTableItem.TemperatureTableViewHolder.onTableTouch(owner, v, e);
    // True consumes the event, so the view's own touch handling never runs.
    return true;
  }
}
