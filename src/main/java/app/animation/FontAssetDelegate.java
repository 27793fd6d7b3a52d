package app.animation;

import android.graphics.Typeface;

/**
 * Provides typefaces to animations by font family.
 */
public abstract class FontAssetDelegate extends com.airbnb.lottie.FontAssetDelegate {
  public abstract Typeface fetchTypeface(String fontFamily);

  @Override
  public Typeface fetchFont(String fontFamily) {
    return fetchTypeface(fontFamily);
  }
}
