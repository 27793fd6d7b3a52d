/*
 * Holds the parsed data of one animation: layers with a layer-id lookup, precomposition layers,
 * images, fonts, glyphs, markers, and the frame range and rate. The fields are public and have no
 * setters, so their values are assigned from outside. The methods derive durations from the frame
 * range, look up markers and layers, and record warnings.
 */
package app.animation;

import android.graphics.Rect;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;

import app.animation.log.Logger;
import app.animation.model.Marker;
import app.text.StringDecoder;

import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.PerformanceTracker;
import com.airbnb.lottie.model.Font;
import com.airbnb.lottie.model.FontCharacter;
import com.airbnb.lottie.model.layer.Layer;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Composition model: layers, assets, markers and frame timing of an animation.
 */
public class LottieComposition {

  public final PerformanceTracker performanceTracker = new PerformanceTracker();

  /** Map of font names to fonts */
  public Map<String, Font> fonts;
  public Map<String, List<Layer>> precomps;
  public Map<String, LottieImageAsset> images;
  public boolean ready = false;

  /** Map of layer ids to layers */
  public LongSparseArray<Layer> layerMap;

  public Rect bounds;
  public float startFrame;
  public float endFrame;
  public float frameRate;
  public List<Layer> layers;
  public SparseArrayCompat<FontCharacter> characters;

  /**
   * Used to keep track of exactly what warnings have been logged.
   */
  public final HashSet<String> loggedWarnings = new HashSet<>();
  public int warningCount = 0;
  public List<Marker> markers;

    @Override
  public String toString() {
    final StringBuilder strb = new StringBuilder(StringDecoder.decodeString(""));
	for(Layer layer:layers) strb.append(layer.toString("\t"));
	return strb.toString();
  }

  /**
   * Get the duration of the composition in milliseconds
   */
  public float getDurationMs() {
    // Divides frames by the frame rate, multiplies by 1000 and truncates to a whole number; e.g.
    // frames 0 to 90 at 30 fps give 90 / 30 * 1000 = 3000. A zero frameRate gives infinity, which
    // the long cast turns into Long.MAX_VALUE, or NaN and so 0 when the frame span is also zero.
    return (long) (getDurationFrames() / frameRate * 1000);
  }

  public float getDurationFrames() {
    return endFrame - startFrame;
  }


  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public void addWarning(String warning) {
    Logger.warn(warning);
    // Every call logs, but the set keeps each distinct warning only once.
    loggedWarnings.add(warning);
  }

  @Nullable
  
  public Marker findMarker(String markerName) {
    final int markersSize = markers.size();
    for (int i = 0; i < markersSize; i++) {
      final Marker marker = markers.get(i);
      boolean equals = marker.name.equalsIgnoreCase(markerName);
            // A name ending in a carriage return also matches once that trailing \r is dropped, so
            // a marker named "Intro\r" matches "intro".
            equals |= marker.name.endsWith("\r") && marker.name.substring(0, marker.name.length() - 1).equalsIgnoreCase(markerName);
            if (equals) {
                return marker;
            }
    }
    // Null when no marker matches. The markers list must be set before calling, since the loop
    // reads its size.
    return null;
  }


  
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public Layer getLayer(final long key) {
	return layerMap.get(key);
  }

}
