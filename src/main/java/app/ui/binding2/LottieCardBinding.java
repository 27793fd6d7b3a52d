/*
 * Holds a RelativeLayout root with a LottieAnimationView, an AppCompatTextView and a CardView. The
 * caller supplies all of them to the constructor, and getRoot returns the RelativeLayout.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieCardBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final CardView cardView;

  /**
   * Fields are final, so the animation view bound here stays the same for the binding's lifetime.
   */
  public LottieCardBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull AppCompatTextView textView,
      @NonNull CardView cardView) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.textView = textView;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
