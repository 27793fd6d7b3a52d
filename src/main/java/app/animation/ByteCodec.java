/*
 * CompositionTask's listeners implement this, with one onResult call per finished load.
 */
package app.animation;

/**
 * Receives the result of a composition task: the composition, or the error that ended the load.
 */
public interface ByteCodec<T> {
  void onResult(T result);
}
