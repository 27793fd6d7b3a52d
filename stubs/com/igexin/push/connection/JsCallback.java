/* Stand-in for the Getui push SDK's connection settings (com.igexin.push.connection.JsCallback), which no registry serves: whether reports are on, and the clock that spaces network checks. */
package com.igexin.push.connection;

public class JsCallback {
    public final Clock clock = new Clock();

    public static void onReadError() {
    }

    public static void start() {
    }

    public static final class Holder {
        private static final JsCallback INSTANCE = new JsCallback();

        public static JsCallback getInstance() {
            return INSTANCE;
        }
    }

    public static final class Settings {
        private static final Settings INSTANCE = new Settings();
        public boolean reportEnabled;

        public static Settings getInstance() {
            return INSTANCE;
        }
    }

    /** Network checks back off from one minute, doubling up to an hour. */
    public static final class Clock {
        private long interval = 30_000L;

        public synchronized long nextInterval() {
            interval = Math.min(interval * 2, 3_600_000L);
            return interval;
        }
    }
}
