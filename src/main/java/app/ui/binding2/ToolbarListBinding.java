/*
 * Holds a ConstraintLayout root with an AppCompatTextView, a RobotoMediumTextView, an
 * OhRecyclerView and a Toolbar. The caller supplies all of them to the constructor, and getRoot
 * returns the root.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.common.OhRecyclerView;
import com.oh.app.view.RobotoMediumTextView;

public final class ToolbarListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final RobotoMediumTextView headerText;

  /**
   * listView is an OhRecyclerView, unlike the plain RecyclerView used in the other list bindings.
   */
  @NonNull
  public final OhRecyclerView listView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * titleText and headerText have different types, so swapping them among the arguments is a
   * compile error.
   */
  public ToolbarListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView titleText, @NonNull RobotoMediumTextView headerText,
      @NonNull OhRecyclerView listView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.headerText = headerText;
    this.listView = listView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
