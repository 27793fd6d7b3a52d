/*
 * Holds a ConstraintLayout root with one text view and one image view. The views come in through
 * the constructor, and getRoot returns the root it was given.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ImageTextItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final AppCompatImageView imageView;

  /**
   * Stores the three references as passed; the order is root, then text, then image, and nothing
   * is checked here.
   */
  public ImageTextItemBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatTextView textView, @NonNull AppCompatImageView imageView) {
    this.rootLayout = rootLayout;
    this.textView = textView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
