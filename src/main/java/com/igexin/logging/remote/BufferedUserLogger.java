/*
 * Forwards log lines, each prefixed, to a user-supplied logger, and holds lines in a buffer while
 * no such logger is set. Once a user logger is set and flush runs, buffered lines go out first and
 * the buffer is emptied.
 */
package com.igexin.logging.remote;

import app.text.StringDecoder;
import com.igexin.sdk.IUserLoggerInterface;

public final class BufferedUserLogger implements LogSink {

    public static final String PREFIX = StringDecoder.decodeString("");
    public final StringBuffer buffer;
    public IUserLoggerInterface userLogger;

    public BufferedUserLogger() {
        this.buffer = new StringBuffer();
    }

    @Override
    public final void setUserLogger(IUserLoggerInterface logger) {
        // A null argument is ignored, so an existing user logger cannot be cleared through this
        // call.
        if (logger != null) {
            this.userLogger = logger;
        }
    }

    @Override
    public final void flush() {
        if (this.userLogger != null) {
            flushBuffer();
        }
    }

    private void flushBuffer() {
        if (this.buffer.length() > 0) {
            // Each entry that append2 adds ends with a newline, so the split gives one call per
            // entry. Trailing empty strings are dropped by split, so no blank line is sent.
            if (this.buffer.toString().contains("\n")) {
                for (String line : this.buffer.toString().split("\n")) {
                    if (this.userLogger != null) {
                        this.userLogger.log(PREFIX + line);
                    }
                }
            } else {
                this.userLogger.log(new StringBuilder(PREFIX).append(this.buffer.toString()).toString());
            }
            this.buffer.setLength(0);
        }
    }

    @Override
    public final void log(String message) {
        if (this.userLogger != null) {
            // Draining the buffer first keeps earlier lines ahead of this one.
            flushBuffer();
            this.userLogger.log(PREFIX + message);
            return;
        }
        append2(message);
    }

    // Keeps lines until a user logger is set, up to 5120 characters
    @Override
    public final void append2(String message) {
        String overflowNote = StringDecoder.decodeString("");
        // Example: with 5000 characters buffered, a 100-character message fits (5100 < 5120) and
        // takes 101 characters with its newline; a 200-character message is not stored.
        if (this.buffer.length() + message.length() < 5120) {
            this.buffer.append(message).append("\n");
        } else if (this.buffer.length() <= 5120) {
            if (this.buffer.length() + overflowNote.length() > 5120) {
                this.buffer.append(overflowNote).append("\n");
            }
        }
    }
}
