/*
 * Shared editor-action listener that reports every action as handled.
 */
package app.city.choose.item;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionConsumer implements TextView.OnEditorActionListener {
  public static final EditorActionConsumer instance = new EditorActionConsumer();

  private EditorActionConsumer(){

  }

  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // True for any actionId tells the TextView to skip its default action.
        return true;
      }

}
