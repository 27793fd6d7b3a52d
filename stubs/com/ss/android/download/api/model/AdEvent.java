/*
 * Stand-in for the download library's AdEvent (not served): one download event as the host's event sink receives it.
 */
package com.ss.android.download.api.model;

import org.json.JSONObject;

public class AdEvent {
    public String tag;
    public String label;
    public boolean ad;
    public long adId;
    public String logExtra;
    public long extValue;
    public JSONObject extraInfo;
    public Object model;
    public JSONObject extJson;
    public int eventSource;
    public boolean primaryEvent;
    public int eventType;
    public Object extraObject;

    public boolean isPrimaryEvent() {
        return primaryEvent;
    }

    public static class Builder {
        public final AdEvent event = new AdEvent();

        public Builder setTag(String tag) {
            event.tag = tag;
            return this;
        }

        public Builder setLabel(String label) {
            event.label = label;
            return this;
        }

        public Builder setIsAd(boolean ad) {
            event.ad = ad;
            return this;
        }

        public Builder setAdId(long adId) {
            event.adId = adId;
            return this;
        }

        public Builder setLogExtra(String logExtra) {
            event.logExtra = logExtra;
            return this;
        }

        public Builder setExtValue(long extValue) {
            event.extValue = extValue;
            return this;
        }

        public Builder setExtraInfo(JSONObject extraInfo) {
            event.extraInfo = extraInfo;
            return this;
        }

        public Builder setModel(Object model) {
            event.model = model;
            return this;
        }

        public Builder setExtJson(JSONObject extJson) {
            event.extJson = extJson;
            return this;
        }

        public Builder setEventSource(int eventSource) {
            event.eventSource = eventSource;
            return this;
        }

        public Builder setPrimaryEvent(boolean primaryEvent) {
            event.primaryEvent = primaryEvent;
            return this;
        }

        public Builder setEventType(int eventType) {
            event.eventType = eventType;
            return this;
        }

        public Builder setExtraObject(Object extraObject) {
            event.extraObject = extraObject;
            return this;
        }

        public AdEvent build() {
            return event;
        }
    }
}
