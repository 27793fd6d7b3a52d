/*
 * Sets an activity's first content child to the visible window height while the soft keyboard
 * covers part of the screen, and back to full root height once it is gone. A global layout
 * listener compares the visible frame with the last height seen and rewrites the child's layout
 * params only on change.
 */
package app.ui.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardResizer {
  public View contentView;
  public int visibleHeight;
  public FrameLayout.LayoutParams contentParams;

  public SoftKeyboardResizer(Activity activity) {
    FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
    contentView = content.getChildAt(0);
    contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        SoftKeyboardResizer resizer = SoftKeyboardResizer.this;
        Rect visible = new Rect();
        resizer.contentView.getWindowVisibleDisplayFrame(visible);
        int visibleHeight = visible.bottom - visible.top;
        // Skipping unchanged heights stops the requestLayout below from setting off endless layout
        // passes; the first layout always passes because the field starts at zero.
        if (visibleHeight != resizer.visibleHeight) {
          int contentHeight = resizer.contentView.getRootView().getHeight();
          int coveredHeight = contentHeight - visibleHeight;
          // More than a quarter covered means the soft keyboard is shown.
          if (coveredHeight > contentHeight / 4) {
            // E.g. root 2000 px, visible 1200: covered 800 exceeds 500, so height becomes 1200;
            // visible 1900 leaves covered 100, so height stays 2000.
            resizer.contentParams.height = contentHeight - coveredHeight;
          } else {
            resizer.contentParams.height = contentHeight;
          }
          resizer.contentView.requestLayout();
          resizer.visibleHeight = visibleHeight;
        }
      }
    });
    contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
  }
}
