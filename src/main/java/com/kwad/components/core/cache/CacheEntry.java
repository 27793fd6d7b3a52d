/*
 * Represents one cached ad template for a position as a database row. A row holds the template's
 * response JSON, scene JSON, an optional play-again JSON, its price, an ordering number and an
 * expire time in seconds. createEntries splits a network result into one entry per template,
 * listFromCursor and fromCursor read rows back, and toContentValues writes them. buildAdResult
 * rebuilds an AdResultData from one entry and marks its templates as cached, and
 * buildAdResultFromList joins several entries into one result.
 */
package com.kwad.components.core.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwad.components.core.response.model.AdResultData;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.adinfo.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.StringDecoder;

public final class CacheEntry implements Comparable, CacheRecord {
    /**
     * Time in seconds after which the entry counts as expired, as set by createEntries.
     */
    public final long expireTime;
    public final String posId;
    public final int price;
    /**
     * Tie-breaker for entries of equal price; the larger value sorts first.
     */
    public final long order;
    public final String responseJson;
    public final String sceneJson;
    public String playAgainJson = null;
    public final String templateId;

    private String getPlayAgainJson() {
        return this.playAgainJson;
    }

    public final long getExpireTime() {
        return this.expireTime;
    }

    private String getResponseJson() {
        return this.responseJson;
    }

    public final String getTemplateId() {
        return this.templateId;
    }

    /**
     * Returns null for a null entry or for missing response or scene JSON (the missing-JSON case
     * is logged). Malformed JSON is also logged and gives null, so callers only need a null check.
     */
    public static AdResultData buildAdResult(CacheEntry cacheEntry) {
        if (cacheEntry == null) {
            return null;
        }
        if (cacheEntry.getResponseJson() != null && cacheEntry.getSceneJson() != null) {
            try {
                JSONObject jSONObject = new JSONObject(cacheEntry.getSceneJson());
                SceneImpl sceneImpl = new SceneImpl();
                sceneImpl.parseJson(jSONObject);
                AdResultData createFromResponseJson = AdResultData.createFromResponseJson(cacheEntry.getResponseJson(), sceneImpl);
                String playAgainJson = cacheEntry.getPlayAgainJson();
                // A stored play-again response is parsed with the same scene, and its first
                // template is attached to the first main template. Its templates are flagged as
                // cached as well.
                if (!TextUtils.isEmpty(playAgainJson)) {
                    AdTemplate firstAdTemplate = createFromResponseJson.getFirstAdTemplate();
                    AdResultData createFromResponseJson2 = AdResultData.createFromResponseJson(playAgainJson, sceneImpl);
                    for (AdTemplate adTemplate : createFromResponseJson2.getProceedTemplateList()) {
                        adTemplate.fromCache = true;
                    }
                    firstAdTemplate.setPlayAgain(createFromResponseJson2.getFirstAdTemplate());
                }
                // Marks every template as coming from the cache, which TemplateOrderComparator
                // uses to break price ties.
                for (AdTemplate adTemplate2 : createFromResponseJson.getProceedTemplateList()) {
                    adTemplate2.fromCache = true;
                }
                return createFromResponseJson;
            } catch (JSONException e) {
                KsLogger.printStackTraceOnly(e);
                return null;
            }
        }
        KsLogger.e(StringDecoder.decode(""), StringDecoder.decode(""));
        return null;
    }

    /** Combines the cached entries into one result that holds all their templates. */
    public static AdResultData buildAdResultFromList(List<CacheEntry> list) {
        ArrayList arrayList = new ArrayList();
        AdResultData adResultData = null;
        // Null or empty input gives null. Entries that cannot be rebuilt are skipped.
        if (list == null || list.size() == 0) {
            return null;
        }
        SceneImpl sceneImpl = null;
        for (CacheEntry cacheEntry : list) {
            AdResultData entryResult = buildAdResult(cacheEntry);
            if (entryResult == null) {
                continue;
            }
            // The last entry that rebuilds successfully supplies the base for the combined result,
            // while the scene comes from the first one. For entries A, B and C where B fails, the
            // scene is A's and the base is C's.
            adResultData = entryResult;
            if (sceneImpl == null) {
                sceneImpl = adResultData.getDefaultAdScene();
            }
            arrayList.addAll(adResultData.getProceedTemplateList());
        }
        return new AdResultData(adResultData, sceneImpl, arrayList);
    }

    /**
     * A null cursor gives null and an empty one gives an empty list. Rows that fromCursor cannot
     * read are logged and skipped.
     */
    public static List<CacheEntry> listFromCursor(Cursor cursor) {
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

    private String getSceneJson() {
        return this.sceneJson;
    }

    private int getPrice() {
        return this.price;
    }

    private long getOrder() {
        return this.order;
    }

    private void setPlayAgainJson(String playAgainJson) {
        this.playAgainJson = playAgainJson;
    }

    public CacheEntry(String templateId, String posId, String responseJson, int price, String sceneJson, long order, long expireTime) {
        this.templateId = templateId;
        this.posId = posId;
        this.responseJson = responseJson;
        this.price = price;
        this.sceneJson = sceneJson;
        this.order = order;
        this.expireTime = expireTime;
    }

    // Higher price first; on equal price, higher order first.
    private int compareEntries(CacheEntry cacheEntry) {
        // Example: prices 10 and 20 put the entry priced 20 first. At equal price, orders
        // 5,000,003 and 5,000,001 put 5,000,003 first.
        if (cacheEntry.getPrice() == getPrice()) {
            return (int) (cacheEntry.getOrder() - getOrder());
        }
        return cacheEntry.getPrice() - getPrice();
    }

    @Override
    public final int compareTo(Object o) {
        return compareEntries((CacheEntry) o);
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(StringDecoder.decode(""), this.templateId);
        contentValues.put(StringDecoder.decode(""), this.posId);
        contentValues.put(StringDecoder.decode(""), this.responseJson);
        contentValues.put(StringDecoder.decode(""), Integer.valueOf(this.price));
        contentValues.put(StringDecoder.decode(""), this.sceneJson);
        contentValues.put(StringDecoder.decode(""), Long.valueOf(this.order));
        contentValues.put(StringDecoder.decode(""), Long.valueOf(this.expireTime));
        contentValues.put(StringDecoder.decode(""), this.playAgainJson);
        return contentValues;
    }

    /** Splits the result into one entry per template, all expiring after the configured cache time. */
    public static List<CacheEntry> createEntries(CacheConfig cacheConfig, AdResultData adResultData) {
        List<AdTemplate> proceedTemplateList = adResultData.getProceedTemplateList();
        int size = proceedTemplateList.size();
        // The expire time is in seconds and shared by all entries from one result. A configured
        // 1800 with now at 5,000,000 ms (5,000 s) gives 6,800.
        long currentTimeMillis = System.currentTimeMillis();
        long cacheSecond = cacheConfig.getCacheSecond() + (currentTimeMillis / 1000);
        ArrayList arrayList = new ArrayList();
        SceneImpl defaultAdScene = adResultData.getDefaultAdScene();
        for (AdTemplate adTemplate : proceedTemplateList) {
            long templateId = AdTemplateHelper.getTemplateId(adTemplate);
            long posId = adResultData.getPosId();
            int price = AdTemplateHelper.getPrice(adTemplate);
            String json = adResultData.getDefaultAdScene().toJson().toString();
            AdResultData adResultData2 = new AdResultData(adResultData, defaultAdScene, Collections.singletonList(adTemplate));
            // Each entry stores a response holding only its own template, built from the original
            // result. The order value starts at the current millis plus the template count and
            // drops by one per template. With 3 templates and now at 5,000,000 ms the orders are
            // 5,000,003, 5,000,002 and 5,000,001, so equal-priced entries read back in their
            // original order.
            CacheEntry cacheEntry = new CacheEntry(String.valueOf(templateId), String.valueOf(posId), adResultData2.getResponseJson(), price, json, size + currentTimeMillis, cacheSecond);
            // The play-again template is stored separately as its own one-template response in
            // playAgainJson.
            if (adTemplate.hasPlayAgain()) {
                AdTemplate playAgainTemplate = adTemplate.mPlayAgain;
                cacheEntry.setPlayAgainJson(new AdResultData(adResultData, defaultAdScene, Collections.singletonList(playAgainTemplate)).getResponseJson());
            }
            arrayList.add(cacheEntry);
            size--;
        }
        return arrayList;
    }

    /**
     * Reads only the cursor's current row. playAgainJson is set after construction because the
     * constructor does not take it. A missing column makes the read throw, and listFromCursor
     * catches that.
     */
    public static synchronized CacheEntry fromCursor(@NonNull Cursor cursor) {
        String templateId = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
        String posId = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
        String responseJson = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
        int price = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")));
        String sceneJson = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
        long order = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
        long expireTime = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
        String playAgainJson = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
        CacheEntry cacheEntry = new CacheEntry(templateId, posId, responseJson, price, sceneJson, order, expireTime);
        cacheEntry.setPlayAgainJson(playAgainJson);
        return cacheEntry;
    }
}
