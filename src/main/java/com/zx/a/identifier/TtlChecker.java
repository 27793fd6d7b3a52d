/*
 * Reports whether the last sync is still fresh: it reads a TTL in seconds from the JSON in
 * SdkState.traceInfo and compares it with the time elapsed since SdkState.lastSyncTime.
 */
package com.zx.a.identifier;

import android.text.TextUtils;

import org.json.JSONObject;

import app.text.StringDecoder;

public class TtlChecker {

    public static boolean isWithinTtl() {

        try {

            if (TextUtils.isEmpty(SdkState.traceInfo)) {
                return false;
            }

            JSONObject obj = new JSONObject(SdkState.traceInfo);
            long ttl = obj.getLong(StringDecoder.decode(""));
            // Example: a ttl of 300 gives 300000 ms; with the last sync at 1000000 and now at
            // 1250000, 250000 < 300000, so it returns true.
            long timeout = ttl * 1000L;

            long now = System.currentTimeMillis();
            if (now - SdkState.lastSyncTime < timeout) {
                Logger2.logVerbose(StringDecoder.decode(""));
                return true;
            }

        } catch (Exception ex) {
            // A missing TTL field or malformed JSON lands here, is logged, and the method returns
            // false.
            Logger2.logException(ex);
        }

        return false;

    }

}
