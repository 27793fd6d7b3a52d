/*
 * Adapts the library callback to named methods: the anonymous d subclass forwards b(message) to
 * onMessage, a(headers, config) to onResult and a(Exception) to onError. Only getDelegate's object
 * is handed to the library, and onError does nothing unless a subclass overrides it.
 */
package com.g.bratanix.auth;

import java.util.Map;

public abstract class ResultCallback {
    public com.getui.gtc.dyc.b.c delegate = new com.getui.gtc.dyc.b.d() {
        @Override
        public void b(String message) {
            ResultCallback.this.onMessage(message);
        }

        @Override
        public void a(Map headers, Map config) {
            ResultCallback.this.onResult(headers, config);
        }

        @Override
        public void a(Exception e) {
            ResultCallback.this.onError(e);
        }
    };

    public ResultCallback() {
    }

    public abstract void onMessage(String message);

    public abstract void onResult(Map<String, String> headers, Map<String, String> config);

    public void onError(Exception e) {
    }

    public com.getui.gtc.dyc.b.c getDelegate() {
        return this.delegate;
    }
}
