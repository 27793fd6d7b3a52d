/* Stand-in for the Getui GTC base's log API (com.getui.gtc.base.log), which no registry serves: a formatter that never throws. */
package com.getui.gtc.base.log.destination;

import com.getui.gtc.base.log.ILogFormatter;

public final class SafeLogDestination {
    private SafeLogDestination() {
    }

    public static ILogFormatter wrap(final ILogFormatter formatter) {
        return new ILogFormatter() {
            @Override
            public void log(int priority, String tag, String message, Throwable throwable) {
                try {
                    formatter.log(priority, tag, message, throwable);
                } catch (Throwable ignored) {
                }
            }
        };
    }
}
