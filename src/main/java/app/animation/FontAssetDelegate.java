package app.animation;

import android.graphics.Typeface;

/**
 * Provides typefaces to animations by font family.
 */
public abstract class FontAssetDelegate {
  public abstract Typeface fetchTypeface(String fontFamily);
}
