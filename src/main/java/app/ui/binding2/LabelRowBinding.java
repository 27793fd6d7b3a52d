package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.main.view.CircleCornerLabel;
import com.oh.app.view.OhTypefaceTextView;

/**
 * Final references to a row with a badge, a title, a value, a subtitle, an icon and a footer text
 * under a ConstraintLayout root.
 */
public final class LabelRowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CircleCornerLabel badgeLabel;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final OhTypefaceTextView valueText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatTextView footerText;

  /**
   * titleText, subtitleText and footerText are all AppCompatTextView, at argument positions 3, 6
   * and 8; a mix-up among them compiles.
   */
  public LabelRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleCornerLabel badgeLabel, @NonNull AppCompatTextView titleText,
      @NonNull LinearLayout contentLayout, @NonNull OhTypefaceTextView valueText,
      @NonNull AppCompatTextView subtitleText, @NonNull AppCompatImageView iconImage,
      @NonNull AppCompatTextView footerText) {
    this.rootView = rootView;
    this.badgeLabel = badgeLabel;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.valueText = valueText;
    this.subtitleText = subtitleText;
    this.iconImage = iconImage;
    this.footerText = footerText;
  }

  /**
   * Returns the ConstraintLayout root; contentLayout is a separate LinearLayout field and is never
   * returned here.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
