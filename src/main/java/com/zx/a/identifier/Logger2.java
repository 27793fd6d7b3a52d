/*
 * Static logging front end that sends every message to one LogController, configured once when the
 * LoggerHolder singleton is first touched. Verbose messages go at level 2, and errors and
 * exceptions at level 5. Each call catches its own failure and prints the stack trace, so logging
 * never throws into its caller.
 */
package com.zx.a.identifier;

import app.text.StringDecoder;

public class Logger2 {

    public final LogController logWriter;

    public static void logVerbose(String s) {

        try {
            Logger2.LoggerHolder.INSTANCE.logWriter.queue.log(2, null, s, null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }


    public static void logError(String error) {

        try {
            Logger2.LoggerHolder.INSTANCE.logWriter.queue.log(5, null, error, null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }


    public static void logErrorWithCause(String error, Throwable cause) {

        try {
            Logger2.LoggerHolder.INSTANCE.logWriter.queue.log(5, null, error, cause);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }


    public static void logException(Throwable e) {

        try {
            // Sends a null message and passes the throwable as the cause.
            Logger2.LoggerHolder.INSTANCE.logWriter.queue.log(5, null, null, e);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }


    public Logger2() {

        // SdkState.appContext is read when the first log call triggers the lazy holder, not at
        // class load of Logger2.
        this.logWriter = new LogController(SdkState.appContext);

        this.logWriter.setTag(StringDecoder.decode(""));
        this.logWriter.sendRemote(StringDecoder.decode(""));
        this.logWriter.setEnabled(false);
        this.logWriter.createLogFile(StringDecoder.decode(""));
        this.logWriter.setLevel(1);

    }

    public static class LoggerHolder {
        public static final Logger2 INSTANCE = new Logger2();
    }

}
