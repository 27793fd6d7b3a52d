package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.view.OhTypefaceTextView;

/**
 * The root and contentLayout are both ConstraintLayout. getRoot returns rootLayout, the outer one,
 * so code that attaches this binding must use that field.
 */
public final class FrameTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final OhTypefaceTextView typefaceText;

  @NonNull
  public final AppCompatTextView firstText;

  @NonNull
  public final AppCompatTextView secondText;

  /**
   * firstText and secondText share a type, so swapping them compiles and binds each text to the
   * other view.
   */
  public FrameTextBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull View dividerView,
      @NonNull FrameLayout frameLayout, @NonNull OhTypefaceTextView typefaceText,
      @NonNull AppCompatTextView firstText, @NonNull AppCompatTextView secondText) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.dividerView = dividerView;
    this.frameLayout = frameLayout;
    this.typefaceText = typefaceText;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
