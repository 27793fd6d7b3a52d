/*
 * Turns a cache config's strategy number into a development log message and passes it to
 * logMessage, which looks up the development manager component from ComponentManager.
 */
package com.kwad.components.core.cache;

import app.text.StringDecoder;

import com.kwad.sdk.components.ComponentManager;
import com.kwad.sdk.components.DevelopMangerComponents;

public final class DevelopLog {

    public static void logAdId(CacheConfig e) {
        int cacheStrategy = e.getCacheStrategy();
        logMessage(StringDecoder.decodeString("") + cacheStrategy);
    }

    public static void logMessage(String msg) {
            DevelopMangerComponents dmc = ComponentManager.get(DevelopMangerComponents.class);
    }
}
