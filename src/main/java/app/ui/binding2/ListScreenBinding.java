/*
 * Holds a ConstraintLayout root with two plain View dividers, a RecyclerView, a
 * RobotoMediumTextView title and two CircleCornerLabels. The caller supplies every view to the
 * constructor, and getRoot returns the root.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.oh.app.main.view.CircleCornerLabel;
import com.oh.app.view.RobotoMediumTextView;

public final class ListScreenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final RobotoMediumTextView titleText;

  @NonNull
  public final View footerDivider;

  /**
   * badgeLabel1 and badgeLabel2 share a type and are told apart only by their constructor
   * position.
   */
  @NonNull
  public final CircleCornerLabel badgeLabel1;

  @NonNull
  public final CircleCornerLabel badgeLabel2;

  /**
   * divider and footerDivider are both plain Views, so passing them in the wrong order compiles
   * but swaps the fields.
   */
  public ListScreenBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull RecyclerView listView, @NonNull RobotoMediumTextView titleText,
      @NonNull View footerDivider, @NonNull CircleCornerLabel badgeLabel1,
      @NonNull CircleCornerLabel badgeLabel2) {
    this.rootView = rootView;
    this.divider = divider;
    this.listView = listView;
    this.titleText = titleText;
    this.footerDivider = footerDivider;
    this.badgeLabel1 = badgeLabel1;
    this.badgeLabel2 = badgeLabel2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
