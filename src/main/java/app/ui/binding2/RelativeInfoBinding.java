/*
 * Holds a ConstraintLayout root with header and title texts, a RelativeLayout, value and label
 * texts, two images and a footer ConstraintLayout. The views arrive through the constructor, and
 * getRoot returns the root.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.view.OhTypefaceTextView;

public final class RelativeInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final OhTypefaceTextView headerText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final AppCompatTextView valueText;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final AppCompatImageView arrowImage;

  @NonNull
  public final ConstraintLayout footerLayout;

  /**
   * Assigns the nine references in the order given. The three AppCompatTextViews and the two
   * AppCompatImageViews share types, so argument order alone decides which view each field holds,
   * and nothing is checked here.
   */
  public RelativeInfoBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull OhTypefaceTextView headerText, @NonNull AppCompatTextView titleText,
      @NonNull RelativeLayout relativeLayout, @NonNull AppCompatTextView valueText,
      @NonNull AppCompatImageView iconImage, @NonNull AppCompatTextView labelText,
      @NonNull AppCompatImageView arrowImage, @NonNull ConstraintLayout footerLayout) {
    this.rootLayout = rootLayout;
    this.headerText = headerText;
    this.titleText = titleText;
    this.relativeLayout = relativeLayout;
    this.valueText = valueText;
    this.iconImage = iconImage;
    this.labelText = labelText;
    this.arrowImage = arrowImage;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
