/*
 * Static tracing state that counts nested begin/end section calls. beginSection does nothing while
 * enabled is false. At a depth of 20 it only increments pendingCount, and each later endSection
 * uses up one of those before depth is touched. The static block resets both flags and both
 * counters when the class loads.
 */
package app.animation;

import androidx.annotation.RestrictTo;

import app.animation.callback.FrameListener;
import app.animation.callback.TraceListener;
import app.text.StringDecoder;

/**
 * Tracks the nesting of begin/end section calls.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TraceSections {

  public static boolean debug;

  public static boolean enabled;
  /**
   * Sections begun at the maximum depth of 20; they are ended without changing the depth.
   */
    public static int pendingCount;

    public static volatile TraceListener sectionListener;

    public static int depth;

    public static volatile FrameListener frameListener;

    static {
        StringDecoder.decodeString("");
        TraceSections.debug = false;
        TraceSections.enabled = false;
        TraceSections.depth = 0;
        TraceSections.pendingCount = 0;
    }

    public static float endSection(final String section) {
        int pendingCount = TraceSections.pendingCount;
        // Pending sections are settled first, even while tracing is disabled, and report 0.
        if (pendingCount > 0) {
            pendingCount--;
            TraceSections.pendingCount = pendingCount;
            return 0.0f;
        }
        if (!TraceSections.enabled) {
            return 0.0f;
        }
        // Ending when depth is already zero is an unbalanced call and throws.
        if (--TraceSections.depth == -1) {
            throw new IllegalStateException(StringDecoder.decodeString(""));
        }
        throw null;
    }

    public static void beginSection(final String section) {
        if (!TraceSections.enabled) {
            return;
        }
        if (TraceSections.depth == 20) {
            ++TraceSections.pendingCount;
            return;
        }
        throw null;
    }
}
