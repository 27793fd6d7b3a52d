/*
 * Binds a ConstraintLayout-rooted card layout with six named children: a CircleCornerLabel, a
 * CurveView, two AppCompatTextViews, an OhTypefaceTextView and a nested ConstraintLayout. bind
 * looks each child up by id, in the same order as the constructor's parameters, and stops at the
 * first one that is absent. It then throws a NullPointerException carrying that child's resource
 * name. When every child is found, it builds the binding with the root cast to ConstraintLayout.
 */
package app.ui.binding2;

import app.text.StringDecoder;
import com.oh.app.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.main.view.CircleCornerLabel;
import com.oh.app.main.view.CurveView;
import com.oh.app.view.OhTypefaceTextView;

public final class CurveCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CircleCornerLabel badgeLabel;

  @NonNull
  public final CurveView curveView;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final AppCompatTextView valueText;

  @NonNull
  public final OhTypefaceTextView titleText;

  /**
   * footerLayout and rootView are both ConstraintLayouts. footerLayout is the child found by
   * R.id.footer_layout, not the root itself.
   */
  @NonNull
  public final ConstraintLayout footerLayout;

  /**
   * Stores each view unchecked. Null checks and type checks happen only in bind.
   */
  public CurveCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleCornerLabel badgeLabel, @NonNull CurveView curveView,
      @NonNull AppCompatTextView labelText, @NonNull AppCompatTextView valueText,
      @NonNull OhTypefaceTextView titleText, @NonNull ConstraintLayout footerLayout) {
    this.rootView = rootView;
    this.badgeLabel = badgeLabel;
    this.curveView = curveView;
    this.labelText = labelText;
    this.valueText = valueText;
    this.titleText = titleText;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * rootView must be the card's root view, because every lookup searches that view and its
   * descendants.
   */
  @NonNull
  public static CurveCardBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // After a break, id still holds the failing id and the return below is skipped.
    missingId: {
      id = R.id.badge_label;
      CircleCornerLabel badgeLabel = rootView.findViewById(id);
      if (badgeLabel == null) {
        break missingId;
      }

      // Example: if badge_label is present but curve_view is missing, id is R.id.curve_view when
      // the block exits. The later ids, label_text through footer_layout, are not checked.
      id = R.id.curve_view;
      CurveView curveView = rootView.findViewById(id);
      if (curveView == null) {
        break missingId;
      }

      id = R.id.label_text;
      AppCompatTextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.value_text;
      AppCompatTextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      // title_text is read here as an OhTypefaceTextView, so a view with this id of another type
      // makes the assignment throw ClassCastException.
      id = R.id.title_text;
      OhTypefaceTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      ConstraintLayout footerLayout = rootView.findViewById(id);
      if (footerLayout == null) {
        break missingId;
      }

      // Reached only once all six lookups succeed. The cast requires the inflated root to be a
      // ConstraintLayout.
      return new CurveCardBinding((ConstraintLayout) rootView, badgeLabel, curveView, labelText, valueText, titleText, footerLayout);
    }
    // Converts the failing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }
}
