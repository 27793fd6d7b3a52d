/*
 * Holds the ad cache settings for one position and moves them between database rows, ad responses
 * and a shared fallback. The settings are the strategy, how many entries to read back, the
 * lifetime in seconds and an on/off switch. getConfig looks a position up through CacheDatabase
 * and falls back to the single instance from getDefault, so callers always get a non-null value.
 * fromTemplate builds settings from a response's ad info, and fromCursor and toContentValues
 * convert to and from rows. isDefault tells the shared fallback apart from stored settings by
 * identity.
 */
package com.kwad.components.core.cache;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.adinfo.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.ArrayList;
import java.util.List;

import app.text.StringDecoder;

public class CacheConfig implements CacheRecord {
    /**
     * Shared fallback, created lazily by getDefault; it keeps the field defaults below.
     */
    public static CacheConfig instance;
    /**
     * Defaults used when nothing is stored: strategy 0, one entry, 1800 seconds (30 minutes) and
     * the switch off.
     */
    public int cacheStrategy = 0;
    public int cacheSize = 1;
    public long cacheSecond = 1800;
    public boolean cacheSwitch = false;

    @Nullable
    public String posId;

    public CacheConfig() {
    }

    public CacheConfig(long posId) {
        this.posId = String.valueOf(posId);
    }

    @NonNull
    public static CacheConfig getConfig(long posId) {
        if (CacheDatabase.getInstance() != null) {
            CacheConfig queryRecord = CacheDatabase.getInstance().queryRecord(String.valueOf(posId));
            if (queryRecord != null) {
                return queryRecord;
            }
        }
        // When the database is unavailable or has no row for this position, the shared default is
        // returned, and that is the case isDefault later detects.
        return getDefault();
    }

    public static CacheConfig fromTemplate(AdTemplate adTemplate) {
        if (adTemplate == null) {
            return null;
        }
        long posId = adTemplate.posId;
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        CacheConfig cacheConfig = new CacheConfig(posId);
        AdInfo.AdBaseInfo adBaseInfo = adInfo.adBaseInfo;
        cacheConfig.cacheStrategy = adBaseInfo.adCacheStrategy;
        cacheConfig.cacheSecond = adBaseInfo.adCacheSecond;
        cacheConfig.cacheSize = adBaseInfo.adCacheSize;
        // The switch is on only for the value 1; any other number, including 2, leaves it off.
        cacheConfig.cacheSwitch = adBaseInfo.adCacheSwitch == 1;
        return cacheConfig;
    }

    /**
     * A null cursor gives null and an empty one gives an empty list. A row that fromCursor cannot
     * read is logged and skipped, so the list can be shorter than the row count.
     */
    public static synchronized List<CacheConfig> listFromCursor(Cursor cursor) {
        synchronized (CacheConfig.class) {
            if (cursor == null) {
                return null;
            }
            ArrayList arrayList = new ArrayList();
            while (cursor.moveToNext()) {
                try {
                    arrayList.add(fromCursor(cursor));
                } catch (Exception e) {
                    KsLogger.printStackTrace(e);
                }
            }
            return arrayList;
        }
    }

    @NonNull
    public static CacheConfig getDefault() {
        if (instance == null) {
            synchronized (CacheConfig.class) {
                if (instance == null) {
                    instance = new CacheConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Reads only the cursor's current row, so the caller must position the cursor first. A missing
     * column makes getColumnIndex return -1, the read then throws, and listFromCursor catches
     * that.
     */
    public static synchronized CacheConfig fromCursor(Cursor cursor) {
        String posId;
        CacheConfig cacheConfig;
        synchronized (CacheConfig.class) {
            posId = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
            int strategy = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")));
            int size = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")));
            long cacheTime = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
            // The switch is kept as an integer flag, matching the 1 or 0 that toContentValues
            // writes.
            boolean switchOn = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(""))) == 1;
            cacheConfig = new CacheConfig();
            cacheConfig.posId = posId;
            cacheConfig.cacheStrategy = strategy;
            cacheConfig.cacheSize = size;
            cacheConfig.cacheSecond = cacheTime;
            cacheConfig.cacheSwitch = switchOn;
        }
        return cacheConfig;
    }

    public final int getCacheStrategy() {
        return this.cacheStrategy;
    }

    public final int getCacheSize() {
        return this.cacheSize;
    }

    public final long getCacheSecond() {
        return this.cacheSecond;
    }

    public final boolean isCacheSwitchOn() {
        return this.cacheSwitch;
    }

    /**
     * CacheConfig does not override equals, so this is an identity check. It is true only for the
     * shared object from getDefault, which means getConfig found no stored settings. A stored row
     * that holds the same values still gives false.
     */
    public final boolean isDefault() {
        return equals(getDefault());
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(StringDecoder.decode(""), this.posId);
        contentValues.put(StringDecoder.decode(""), Integer.valueOf(this.cacheStrategy));
        contentValues.put(StringDecoder.decode(""), Integer.valueOf(this.cacheSize));
        contentValues.put(StringDecoder.decode(""), Long.valueOf(this.cacheSecond));
        // The boolean is stored as 1 for on and 0 for off.
        contentValues.put(StringDecoder.decode(""), Integer.valueOf(this.cacheSwitch ? 1 : 0));
        return contentValues;
    }
}
