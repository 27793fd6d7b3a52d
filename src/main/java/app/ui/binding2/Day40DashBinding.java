/*
 * Holds references to the views of a ConstraintLayout-rooted panel that combines header views,
 * five value texts, six Guidelines, three labels, two Day40DashViews, a Day40RecyclerView and a
 * footer. This class performs no lookup. The caller must find all twenty-seven child views and
 * pass them, together with the root, to the constructor. Every field is final and set only there,
 * and getRoot returns the stored root.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.oh.app.calvilor.day40.view.Day40DashView;
import com.oh.app.calvilor.day40.view.Day40RecyclerView;
import com.oh.app.main.view.CircleCornerLabel;
import com.oh.app.view.RobotoMediumTextView;

public final class Day40DashBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Header views: iconImage and titleText, followed by sectionLayout.
   */
  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ConstraintLayout sectionLayout;

  /**
   * divider, chartDivider and footerDivider are typed as plain View, so only their names and the
   * constructor position tell them apart.
   */
  @NonNull
  public final View divider;

  /**
   * contentLayout and chartLayout are nested ConstraintLayouts, separate from rootView.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CircleCornerLabel badgeLabel;

  /**
   * value1Text to value5Text share one type and sit next to each other among the parameters, so
   * their order is kept only by position.
   */
  @NonNull
  public final AppCompatTextView value1Text;

  @NonNull
  public final AppCompatTextView value2Text;

  @NonNull
  public final AppCompatTextView value3Text;

  @NonNull
  public final AppCompatTextView value4Text;

  @NonNull
  public final AppCompatTextView value5Text;

  /**
   * guide1 to guide6 are ConstraintLayout Guideline views. Keeping references lets code move them
   * at run time with the Guideline API.
   */
  @NonNull
  public final Guideline guide1;

  @NonNull
  public final Guideline guide2;

  @NonNull
  public final Guideline guide3;

  @NonNull
  public final Guideline guide4;

  @NonNull
  public final Guideline guide5;

  @NonNull
  public final Guideline guide6;

  @NonNull
  public final AppCompatTextView label1Text;

  @NonNull
  public final AppCompatTextView label2Text;

  @NonNull
  public final AppCompatTextView label3Text;

  @NonNull
  public final ConstraintLayout chartLayout;

  @NonNull
  public final View chartDivider;

  /**
   * dashView1 and dashView2 have the same type and are distinguished only by position.
   */
  @NonNull
  public final Day40DashView dashView1;

  @NonNull
  public final Day40DashView dashView2;

  /**
   * recyclerView is a Day40RecyclerView, not the base RecyclerView used by the other list
   * bindings.
   */
  @NonNull
  public final Day40RecyclerView recyclerView;

  @NonNull
  public final RobotoMediumTextView footerText;

  @NonNull
  public final View footerDivider;

  /**
   * Takes twenty-eight arguments, the root plus twenty-seven children, in field declaration order.
   * Runs of same-typed parameters, such as the value texts, guides and dividers, compile even when
   * misordered.
   */
  public Day40DashBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconImage, @NonNull AppCompatTextView titleText,
      @NonNull ConstraintLayout sectionLayout, @NonNull View divider,
      @NonNull ConstraintLayout contentLayout, @NonNull CircleCornerLabel badgeLabel,
      @NonNull AppCompatTextView value1Text, @NonNull AppCompatTextView value2Text,
      @NonNull AppCompatTextView value3Text, @NonNull AppCompatTextView value4Text,
      @NonNull AppCompatTextView value5Text, @NonNull Guideline guide1, @NonNull Guideline guide2,
      @NonNull Guideline guide3, @NonNull Guideline guide4, @NonNull Guideline guide5,
      @NonNull Guideline guide6, @NonNull AppCompatTextView label1Text,
      @NonNull AppCompatTextView label2Text, @NonNull AppCompatTextView label3Text,
      @NonNull ConstraintLayout chartLayout, @NonNull View chartDivider,
      @NonNull Day40DashView dashView1, @NonNull Day40DashView dashView2,
      @NonNull Day40RecyclerView recyclerView, @NonNull RobotoMediumTextView footerText,
      @NonNull View footerDivider) {
    // Assignments mirror the parameter list one to one.
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.sectionLayout = sectionLayout;
    this.divider = divider;
    this.contentLayout = contentLayout;
    this.badgeLabel = badgeLabel;
    this.value1Text = value1Text;
    this.value2Text = value2Text;
    this.value3Text = value3Text;
    this.value4Text = value4Text;
    this.value5Text = value5Text;
    this.guide1 = guide1;
    this.guide2 = guide2;
    this.guide3 = guide3;
    this.guide4 = guide4;
    this.guide5 = guide5;
    this.guide6 = guide6;
    this.label1Text = label1Text;
    this.label2Text = label2Text;
    this.label3Text = label3Text;
    this.chartLayout = chartLayout;
    this.chartDivider = chartDivider;
    this.dashView1 = dashView1;
    this.dashView2 = dashView2;
    this.recyclerView = recyclerView;
    this.footerText = footerText;
    this.footerDivider = footerDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
