/*
 * Provides one eagerly created, shared LogBufferHolder instance.
 */
package app.logging;

public final class LogBufferHolder {

    public static final LogBufferHolder instance = new LogBufferHolder();

}
