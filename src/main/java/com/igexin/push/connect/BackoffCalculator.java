/*
 * Computes the next reconnect delay from the push state shared in PushConfig. nextDelay first
 * refreshes PushConfig.networkAvailable and samples the quiet-hours and expiry checks, then logs
 * them all to file. It then either advances the stored PushConfig.reconnectDelay or returns the
 * ceiling of 1200000. The delay lives in a static field, so each call builds on the value the
 * previous call left, and the order of calls across the process matters.
 */
package com.igexin.push.connect;

import app.text.StringDecoder;
import app.util.LogMessages;
import com.igexin.logging.LogFacade;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushConfig;
import com.igexin.push.util.ComponentChecker;

public final class BackoffCalculator implements DelayStrategy {
    public static final String TAG = StringDecoder.decodeString("");

    @Override
    public final long nextDelay() {
        boolean isInQuietHours = ComponentChecker.isInQuietHours(System.currentTimeMillis());
        boolean isAfterExpiry = ComponentChecker.isAfterExpiry();
        // Stores the fresh network state in the shared config before anything reads it, so the log
        // line and the gate below both see this call's value rather than a stale one.
        PushConfig.networkAvailable = ComponentChecker.isNetworkConnected();

        LogFacade.debug(LogTags.DEFAULT);
        boolean pushEnabled = PushConfig.pushEnabled;
        boolean serviceEnabled = PushConfig.serviceEnabled;
        LogFacade.debug(LogTags.DEFAULT);
        LogFacade.debug(LogTags.DEFAULT);
        boolean networkAvailable = PushConfig.networkAvailable;
        LogFacade.debug(LogTags.DEFAULT);

        StringBuilder sb = new StringBuilder(StringDecoder.decodeString(""));
        LogMessages.appendFlag(sb, PushConfig.pushEnabled, "");
        LogFacade.writeFile(
            sb.append(PushConfig.serviceEnabled)
              .append(StringDecoder.decodeString(""))
              .append(isInQuietHours)
              .append(StringDecoder.decodeString(""))
              .append(isAfterExpiry)
              .append(StringDecoder.decodeString(""))
              .append(PushConfig.networkAvailable)
              .toString(),
            new Object[0]
        );

        // All five conditions must hold for the delay to advance; if any one fails, the stored
        // delay is left untouched.
        if (PushConfig.networkAvailable && PushConfig.pushEnabled && PushConfig.serviceEnabled && !isInQuietHours && isAfterExpiry) {
            long delay = PushConfig.reconnectDelay;
            // The delay grows in steps that widen as it gets longer, capped at 1200000.
            PushConfig.reconnectDelay = delay <= 0 ? 1 : delay + (delay <= 300 ? 150 : delay <= 10000 ? 500 : delay <= 30000 ? 1500 : 120000);
            // Worked trace: 0 becomes 1, 1 becomes 151, 300 becomes 450, 450 becomes 950, 10000
            // becomes 10500 and 30000 becomes 31500. After that it grows by 120000 per call, until
            // 1111500 becomes 1231500 and is clamped here to 1200000, where it stays on later
            // calls.
            if (PushConfig.reconnectDelay > 1200000) {
                PushConfig.reconnectDelay = 1200000;
            }
            long nextDelay = PushConfig.reconnectDelay;
            LogFacade.debug(LogTags.DEFAULT);
            LogFacade.debug(LogTags.DEFAULT);

            LogFacade.writeFile(StringDecoder.decodeString("").concat(String.valueOf(nextDelay)), new Object[0]);
            return nextDelay;
        }

        LogFacade.debug(LogTags.DEFAULT);
        LogFacade.debug(LogTags.DEFAULT);

        LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
        // Returning the ceiling without writing it keeps reconnectDelay at its last value, so
        // growth resumes from there once the conditions hold again.
        return 1200000;
    }
}
