package cn.com.chinatelecom.account.report;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for China Telecom's login SDK's event report (its report server is not rebuilt): nothing is sent.
 */
public final class EventReporter {
    private EventReporter() {
    }

    public static void sendEvents(Context context, List events) {
    }

    public static void sendEvent(Context context, String event) {
    }
}
