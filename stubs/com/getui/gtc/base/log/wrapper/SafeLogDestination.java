/* Stand-in for the Getui GTC base's log API (com.getui.gtc.base.log), which no registry serves: a destination that never throws. */
package com.getui.gtc.base.log.wrapper;

import com.getui.gtc.base.log.ILogDestination;

public final class SafeLogDestination {
    private SafeLogDestination() {
    }

    public static ILogDestination wrap(final ILogDestination destination) {
        return new ILogDestination() {
            @Override
            public void log(int priority, String tag, String message) {
                try {
                    destination.log(priority, tag, message);
                } catch (Throwable ignored) {
                }
            }
        };
    }
}
