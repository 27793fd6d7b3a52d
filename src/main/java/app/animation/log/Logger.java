/*
 * Passes each warning unchanged to the Lottie library's Logger.warning.
 */
package app.animation.log;

/**
 * Warnings of animation loading, handed to the Lottie library's logger.
 */
public final class Logger {
  public static void warn(String message) {
    com.airbnb.lottie.utils.Logger.warning(message);
  }
}
