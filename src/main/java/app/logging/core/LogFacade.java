package app.logging.core;

import app.logging.Logger2;

/**
 * The app's log facade: hands each message to the app's logger.
 */
public final class LogFacade {
    public static final LogFacade instance = new LogFacade();

    public void logError(String tag, String message) {
        Logger2.e(tag, message);
    }
}
