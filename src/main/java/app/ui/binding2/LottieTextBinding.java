/*
 * Holds a RelativeLayout root with a Lottie animation view and two text views. The views are
 * supplied through the constructor, and getRoot returns the RelativeLayout.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.oh.app.view.RobotoMediumTextView;

public final class LottieTextBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final RobotoMediumTextView robotoText;

  /**
   * Stores the four references as given, in root, animation, text, then Roboto text order, and
   * performs no validation.
   */
  public LottieTextBinding(@NonNull RelativeLayout rootLayout,
      @NonNull LottieAnimationView animationView, @NonNull AppCompatTextView textView,
      @NonNull RobotoMediumTextView robotoText) {
    this.rootLayout = rootLayout;
    this.animationView = animationView;
    this.textView = textView;
    this.robotoText = robotoText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
