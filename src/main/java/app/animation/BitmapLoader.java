package app.animation;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieImageAsset;

/**
 * Provides bitmaps for image assets of animations.
 */
public interface BitmapLoader {
  @Nullable Bitmap fetchBitmap(LottieImageAsset asset);
}
