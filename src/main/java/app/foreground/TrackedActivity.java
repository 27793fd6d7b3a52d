/*
 * Marker interface; only activities that implement it are counted by ForegroundTracker.
 */
package app.foreground;

public interface TrackedActivity {
}
