package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.main.home.view.AqiCircle2View;
import com.oh.app.view.OhTypefaceTextView;
import com.oh.app.view.RobotoMediumTextView;

/**
 * Keeps the views of one layout that shows an AqiCircle2View with its title, value, label and
 * summary text.
 */
public final class AqiCircleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final OhTypefaceTextView valueText;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final AqiCircle2View aqiCircle;

  @NonNull
  public final View divider;

  @NonNull
  public final RobotoMediumTextView summaryText;

  public AqiCircleBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatTextView titleText, @NonNull OhTypefaceTextView valueText,
      @NonNull AppCompatTextView labelText, @NonNull AqiCircle2View aqiCircle,
      @NonNull View divider, @NonNull RobotoMediumTextView summaryText) {
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.valueText = valueText;
    this.labelText = labelText;
    this.aqiCircle = aqiCircle;
    this.divider = divider;
    this.summaryText = summaryText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
