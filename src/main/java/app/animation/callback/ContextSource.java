package app.animation.callback;

/**
 * Something that holds a Context for an animation.
 */
public interface ContextSource {
}
