/*
 * Binds a ConstraintLayout layout containing eight text views, a LinearLayout, two images, a
 * divider, a typeface text, five StartViews and a Roboto text. bind searches the root for nineteen
 * child ids in a fixed order and returns a binding only when all are found. When a lookup fails,
 * it throws a NullPointerException naming the first absent id. getRoot returns the root passed to
 * bind, so one object carries the whole layout.
 */
package app.ui.binding2;

import app.text.StringDecoder;
import com.oh.app.R;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.main.day15.view.StartView;
import com.oh.app.view.OhTypefaceTextView;
import com.oh.app.view.RobotoMediumTextView;

public final class StartViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Filled from title_text.
   */
  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView firstText;

  @NonNull
  public final AppCompatTextView secondText;

  @NonNull
  public final AppCompatTextView thirdText;

  /**
   * Filled from linear_layout, which bind looks up between third_text and fourth_text.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final AppCompatTextView fourthText;

  @NonNull
  public final AppCompatTextView fifthText;

  @NonNull
  public final AppCompatTextView sixthText;

  @NonNull
  public final AppCompatTextView seventhText;

  /**
   * Filled from icon.
   */
  @NonNull
  public final AppCompatImageView icon;

  /**
   * Filled from divider.
   */
  @NonNull
  public final View divider;

  /**
   * Filled from typeface_text.
   */
  @NonNull
  public final OhTypefaceTextView typefaceText;

  /**
   * Filled from badge_icon.
   */
  @NonNull
  public final AppCompatImageView badgeIcon;

  /**
   * Filled from start_view1; startView1 to startView5 match start_view1 to start_view5 one for
   * one.
   */
  @NonNull
  public final StartView startView1;

  @NonNull
  public final StartView startView2;

  @NonNull
  public final StartView startView3;

  @NonNull
  public final StartView startView4;

  @NonNull
  public final StartView startView5;

  /**
   * Filled from roboto_text, the last lookup.
   */
  @NonNull
  public final RobotoMediumTextView robotoText;

  /**
   * Takes twenty references in field order. Eight AppCompatTextViews and five StartViews share
   * their types, so a reordered argument list would compile but attach views to the wrong fields;
   * bind depends on this exact order.
   */
  public StartViewBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView firstText,
      @NonNull AppCompatTextView secondText, @NonNull AppCompatTextView thirdText,
      @NonNull LinearLayout linearLayout, @NonNull AppCompatTextView fourthText,
      @NonNull AppCompatTextView fifthText, @NonNull AppCompatTextView sixthText,
      @NonNull AppCompatTextView seventhText, @NonNull AppCompatImageView icon,
      @NonNull View divider, @NonNull OhTypefaceTextView typefaceText,
      @NonNull AppCompatImageView badgeIcon, @NonNull StartView startView1,
      @NonNull StartView startView2, @NonNull StartView startView3,
      @NonNull StartView startView4, @NonNull StartView startView5,
      @NonNull RobotoMediumTextView robotoText) {
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.linearLayout = linearLayout;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.seventhText = seventhText;
    this.icon = icon;
    this.divider = divider;
    this.typefaceText = typefaceText;
    this.badgeIcon = badgeIcon;
    this.startView1 = startView1;
    this.startView2 = startView2;
    this.startView3 = startView3;
    this.startView4 = startView4;
    this.startView5 = startView5;
    this.robotoText = robotoText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static StartViewBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // id is declared before the block so it still holds the id of the failing lookup after a
    // break.
    missingId: {
      id = R.id.title_text;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.first_text;
      AppCompatTextView firstText = rootView.findViewById(id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      AppCompatTextView secondText = rootView.findViewById(id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.third_text;
      AppCompatTextView thirdText = rootView.findViewById(id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.linear_layout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.fourth_text;
      AppCompatTextView fourthText = rootView.findViewById(id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.fifth_text;
      AppCompatTextView fifthText = rootView.findViewById(id);
      if (fifthText == null) {
        break missingId;
      }

      id = R.id.sixth_text;
      AppCompatTextView sixthText = rootView.findViewById(id);
      if (sixthText == null) {
        break missingId;
      }

      id = R.id.seventh_text;
      AppCompatTextView seventhText = rootView.findViewById(id);
      if (seventhText == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.typeface_text;
      OhTypefaceTextView typefaceText = rootView.findViewById(id);
      if (typefaceText == null) {
        break missingId;
      }

      id = R.id.badge_icon;
      AppCompatImageView badgeIcon = rootView.findViewById(id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = R.id.start_view1;
      StartView startView1 = rootView.findViewById(id);
      if (startView1 == null) {
        break missingId;
      }

      id = R.id.start_view2;
      StartView startView2 = rootView.findViewById(id);
      if (startView2 == null) {
        break missingId;
      }

      id = R.id.start_view3;
      StartView startView3 = rootView.findViewById(id);
      if (startView3 == null) {
        break missingId;
      }

      id = R.id.start_view4;
      StartView startView4 = rootView.findViewById(id);
      if (startView4 == null) {
        break missingId;
      }

      id = R.id.start_view5;
      StartView startView5 = rootView.findViewById(id);
      if (startView5 == null) {
        break missingId;
      }

      id = R.id.roboto_text;
      RobotoMediumTextView robotoText = rootView.findViewById(id);
      if (robotoText == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed; the cast needs the root to be a
      // ConstraintLayout, or it throws ClassCastException.
      return new StartViewBinding((ConstraintLayout) rootView, titleText, firstText, secondText, thirdText, linearLayout, fourthText, fifthText, sixthText, seventhText, icon, divider, typefaceText, badgeIcon, startView1, startView2, startView3, startView4, startView5, robotoText);
    }
    // For example, if start_view3 is absent, the first fifteen lookups succeed, the sixteenth
    // breaks out, and the name resolved here ends in id/start_view3.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the decoded prefix followed by the resource name, so a layout that lacks a
    // view fails loudly at bind time rather than later at first use.
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }
}
