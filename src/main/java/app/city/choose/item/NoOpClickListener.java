/*
 * Shared click listener that ignores every click; setting it still makes a view clickable.
 */
package app.city.choose.item;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
  public static final NoOpClickListener instance = new NoOpClickListener();

  private NoOpClickListener(){

  }

  @Override
  public final void onClick(View v) {
        
      }

}
