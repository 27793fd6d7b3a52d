/*
 * Holds a FrameLayout root together with six child views: a nested FrameLayout, two images and
 * three text views. It has no lookup of its own, so the views arrive through the constructor and
 * getRoot returns the root it was given.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class FrameImageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final FrameLayout secondaryLayout;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView valueText;

  @NonNull
  public final AppCompatImageView trailingImage;

  /**
   * Stores arguments positionally without checks; the two image views and the three text views
   * each share a type, so swapping arguments among them would compile yet bind the wrong view.
   */
  public FrameImageBinding(@NonNull FrameLayout rootLayout,
      @NonNull FrameLayout secondaryLayout, @NonNull AppCompatImageView imageView,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
      @NonNull AppCompatTextView valueText, @NonNull AppCompatImageView trailingImage) {
    this.rootLayout = rootLayout;
    this.secondaryLayout = secondaryLayout;
    this.imageView = imageView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.trailingImage = trailingImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
