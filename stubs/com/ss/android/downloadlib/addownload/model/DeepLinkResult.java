/*
 * Stand-in for the download library's DeepLinkResult (not served): how an attempt to open a deep link, an app or
 * a market page ended (its type, an error code, and an event label where the attempt goes on elsewhere).
 */
package com.ss.android.downloadlib.addownload.model;

public class DeepLinkResult {
    private final int type;
    private final int errorCode;
    private final String eventLabel;

    public DeepLinkResult(int type) {
        this(type, 0, null);
    }

    public DeepLinkResult(int type, int errorCode) {
        this(type, errorCode, null);
    }

    public DeepLinkResult(int type, String eventLabel) {
        this(type, 0, eventLabel);
    }

    private DeepLinkResult(int type, int errorCode, String eventLabel) {
        this.type = type;
        this.errorCode = errorCode;
        this.eventLabel = eventLabel;
    }

    public int getType() {
        return type;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getEventLabel() {
        return eventLabel;
    }
}
