/*
 * Holds a ConstraintLayout root with one text view and one image view, all passed in through the
 * constructor. getRoot returns the root.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TextImageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final AppCompatImageView imageView;

  /**
   * Stores the three references in root, text, image order and checks none of them.
   */
  public TextImageBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatTextView textView,
      @NonNull AppCompatImageView imageView) {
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
