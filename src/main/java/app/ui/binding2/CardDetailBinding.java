/*
 * Wraps a view tree whose root is a ConstraintLayout and exposes its thirteen child views as
 * public final fields, so callers reach them without repeated lookups. The static bind method
 * finds each child by resource id in a fixed order and passes them all to the constructor, which
 * only stores what it is given. If a child is missing, bind throws a NullPointerException that
 * names that child's resource. If the root is not a ConstraintLayout, the cast in bind fails.
 */
package app.ui.binding2;

import app.text.StringDecoder;
import com.oh.app.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.main.view.CircleCornerLabel;
import com.oh.app.main.view.CurveView;
import com.oh.app.view.OhTypefaceTextView;

public final class CardDetailBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind fills it by casting the view it was given, and getRoot returns
   * it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CircleCornerLabel badgeLabel;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * The two CurveView children are told apart only by their ids, curve_view1 and curve_view2, so
   * swapping those ids in the layout swaps which field each view lands in.
   */
  @NonNull
  public final CurveView curveView1;

  @NonNull
  public final CurveView curveView2;

  /**
   * valueText1 and valueText2 are OhTypefaceTextViews, while the labelText fields are plain
   * AppCompatTextViews, so code that needs the custom type must use the value fields.
   */
  @NonNull
  public final OhTypefaceTextView valueText1;

  @NonNull
  public final OhTypefaceTextView valueText2;

  @NonNull
  public final AppCompatTextView labelText1;

  @NonNull
  public final AppCompatImageView iconImage1;

  @NonNull
  public final AppCompatImageView iconImage2;

  @NonNull
  public final AppCompatTextView labelText2;

  @NonNull
  public final AppCompatTextView labelText3;

  @NonNull
  public final AppCompatTextView labelText4;

  @NonNull
  public final AppCompatTextView labelText5;

  /**
   * Argument order matches the order in which bind looks the views up. Adding a view therefore
   * means changing the field, this parameter list and the call in bind together. Neighbouring
   * parameters of the same type can be swapped without a compile error.
   */
  public CardDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleCornerLabel badgeLabel, @NonNull AppCompatTextView titleText,
      @NonNull CurveView curveView1, @NonNull CurveView curveView2,
      @NonNull OhTypefaceTextView valueText1, @NonNull OhTypefaceTextView valueText2,
      @NonNull AppCompatTextView labelText1, @NonNull AppCompatImageView iconImage1,
      @NonNull AppCompatImageView iconImage2, @NonNull AppCompatTextView labelText2,
      @NonNull AppCompatTextView labelText3, @NonNull AppCompatTextView labelText4,
      @NonNull AppCompatTextView labelText5) {
    this.rootView = rootView;
    this.badgeLabel = badgeLabel;
    this.titleText = titleText;
    this.curveView1 = curveView1;
    this.curveView2 = curveView2;
    this.valueText1 = valueText1;
    this.valueText2 = valueText2;
    this.labelText1 = labelText1;
    this.iconImage1 = iconImage1;
    this.iconImage2 = iconImage2;
    this.labelText2 = labelText2;
    this.labelText3 = labelText3;
    this.labelText4 = labelText4;
    this.labelText5 = labelText5;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CardDetailBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A break leaves this block, skips the return and reaches the error path. Since the block ends
    // in a return, control reaches the error path only through a break.
    missingId: {
      id = R.id.badge_label;
      CircleCornerLabel badgeLabel = rootView.findViewById(id);
      if (badgeLabel == null) {
        break missingId;
      }

      // Example: if badge_label is found but title_text is not, id now holds R.id.title_text. The
      // check below breaks out, the exception names title_text, and the views after it are not
      // looked up.
      id = R.id.title_text;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.curve_view1;
      CurveView curveView1 = rootView.findViewById(id);
      if (curveView1 == null) {
        break missingId;
      }

      id = R.id.curve_view2;
      CurveView curveView2 = rootView.findViewById(id);
      if (curveView2 == null) {
        break missingId;
      }

      id = R.id.value_text1;
      OhTypefaceTextView valueText1 = rootView.findViewById(id);
      if (valueText1 == null) {
        break missingId;
      }

      id = R.id.value_text2;
      OhTypefaceTextView valueText2 = rootView.findViewById(id);
      if (valueText2 == null) {
        break missingId;
      }

      id = R.id.label_text1;
      AppCompatTextView labelText1 = rootView.findViewById(id);
      if (labelText1 == null) {
        break missingId;
      }

      id = R.id.icon_image1;
      AppCompatImageView iconImage1 = rootView.findViewById(id);
      if (iconImage1 == null) {
        break missingId;
      }

      id = R.id.icon_image2;
      AppCompatImageView iconImage2 = rootView.findViewById(id);
      if (iconImage2 == null) {
        break missingId;
      }

      id = R.id.label_text2;
      AppCompatTextView labelText2 = rootView.findViewById(id);
      if (labelText2 == null) {
        break missingId;
      }

      id = R.id.label_text3;
      AppCompatTextView labelText3 = rootView.findViewById(id);
      if (labelText3 == null) {
        break missingId;
      }

      id = R.id.label_text4;
      AppCompatTextView labelText4 = rootView.findViewById(id);
      if (labelText4 == null) {
        break missingId;
      }

      id = R.id.label_text5;
      AppCompatTextView labelText5 = rootView.findViewById(id);
      if (labelText5 == null) {
        break missingId;
      }

      // All thirteen children were found. The cast assumes the layout's root is a ConstraintLayout
      // and throws ClassCastException for any other root type.
      return new CardDetailBinding((ConstraintLayout) rootView, badgeLabel, titleText, curveView1, curveView2, valueText1, valueText2, labelText1, iconImage1, iconImage2, labelText2, labelText3, labelText4, labelText5);
    }
    // getResourceName turns the failing id into its full name, of the form package:type/entry, and
    // that name is appended after the decoded prefix.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller gets either a fully populated binding or
    // an exception.
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }
}
