/*
 * Holds a ConstraintLayout root, a Day40LineView and two plain View dividers. The caller supplies
 * these to the constructor, and getRoot returns the root.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.calvilor.day40.view.Day40LineView;

public final class Day40LineBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Day40LineView lineView;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  /**
   * divider1 and divider2 share the View type, so passing them in swapped order compiles but swaps
   * the fields.
   */
  public Day40LineBinding(@NonNull ConstraintLayout rootView, @NonNull Day40LineView lineView,
      @NonNull View divider1, @NonNull View divider2) {
    this.rootView = rootView;
    this.lineView = lineView;
    this.divider1 = divider1;
    this.divider2 = divider2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
