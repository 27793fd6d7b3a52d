/*
 * Holds references to a ConstraintLayout-rooted detail panel: a LinearLayout with two TextViews, a
 * nested ConstraintLayout, an AppCompatTextView title and six TypefaceTextView values. No lookup
 * or type check happens here, because the caller passes every view to the constructor. Each field
 * is final, and getRoot returns the root.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.view.TypefaceTextView;

public final class DetailPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final ConstraintLayout innerLayout;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * valueText1 to valueText6 are TypefaceTextViews, a different type from the OhTypefaceTextView
   * value fields in the other bindings.
   */
  @NonNull
  public final TypefaceTextView valueText1;

  @NonNull
  public final TypefaceTextView valueText2;

  @NonNull
  public final TypefaceTextView valueText3;

  @NonNull
  public final TypefaceTextView valueText4;

  @NonNull
  public final TypefaceTextView valueText5;

  @NonNull
  public final TypefaceTextView valueText6;

  /**
   * Arguments follow field order. The six value texts share a type, so only their position decides
   * which field each one fills.
   */
  public DetailPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull TextView textView1, @NonNull TextView textView2,
      @NonNull ConstraintLayout innerLayout, @NonNull AppCompatTextView titleText,
      @NonNull TypefaceTextView valueText1, @NonNull TypefaceTextView valueText2,
      @NonNull TypefaceTextView valueText3, @NonNull TypefaceTextView valueText4,
      @NonNull TypefaceTextView valueText5, @NonNull TypefaceTextView valueText6) {
    // Stores each argument in the field of the same name.
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.innerLayout = innerLayout;
    this.titleText = titleText;
    this.valueText1 = valueText1;
    this.valueText2 = valueText2;
    this.valueText3 = valueText3;
    this.valueText4 = valueText4;
    this.valueText5 = valueText5;
    this.valueText6 = valueText6;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
