package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.oh.app.view.RobotoMediumTextView;

/**
 * Final references to a list, a title and two dividers under a ConstraintLayout root.
 */
public final class RecyclerPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final RobotoMediumTextView titleText;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  /**
   * divider1 and divider2 are both View; only their order in the call decides which field gets
   * which view, and a swap still compiles.
   */
  public RecyclerPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listView, @NonNull RobotoMediumTextView titleText,
      @NonNull View divider1, @NonNull View divider2) {
    this.rootView = rootView;
    this.listView = listView;
    this.titleText = titleText;
    this.divider1 = divider1;
    this.divider2 = divider2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
