package app.animation.callback;

/**
 * Listens to the frames of trace sections.
 */
public interface FrameListener {
}
