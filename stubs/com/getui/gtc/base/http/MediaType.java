/* Stand-in for the Getui GTC base's HTTP client (com.getui.gtc.base.http), which no registry serves: a content type. */
package com.getui.gtc.base.http;

public final class MediaType {
    private final String value;

    private MediaType(String value) {
        this.value = value;
    }

    public static MediaType parse(String value) {
        return value == null ? null : new MediaType(value.trim());
    }

    @Override
    public String toString() {
        return value;
    }
}
