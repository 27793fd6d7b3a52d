package app.animation;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * Provides bitmaps for image assets of animations.
 */
public interface BitmapLoader {
  @Nullable Bitmap fetchBitmap(ImageAsset asset);
}
