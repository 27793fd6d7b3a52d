package app.animation.callback;

/**
 * Listens to trace sections.
 */
public interface TraceListener {
}
