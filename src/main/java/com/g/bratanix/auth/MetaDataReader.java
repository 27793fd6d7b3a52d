/*
 * Loads the app's manifest meta-data bundle once, when the object is built, and serves string
 * lookups from it, falling back to the caller's default.
 */
package com.g.bratanix.auth;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.text.StringDecoder;

public class MetaDataReader {
    public Bundle metaData = null;

    public MetaDataReader(Context context) {
        try {
            this.metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (Throwable th) {
            GtcLogger.warnWithCause(StringDecoder.decodeString(""), th);
        }
    }

    /**
     * If the constructor failed, metaData is still null; the resulting exception is caught here
     * and defaultValue is returned.
     */
    public String getMetaString(String key, String defaultValue) {
        try {
            return this.metaData.getString(key, defaultValue);
        } catch (Throwable th) {
            GtcLogger.warnWithCause(StringDecoder.decodeString(""), th);
            return defaultValue;
        }
    }
}
