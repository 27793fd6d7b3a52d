/*
 * Keeps a per-day tally of ad views in shared preferences, stored as a JSON array of AdRequestItem
 * records keyed by ad type and sub-type. recordWatched marks a template as counted and hands it to
 * updateWatchRecord. That method loads today's records through loadRecords, bumps or adds the
 * matching record, and writes the whole array back. Reads filter by date with isSameDay against
 * one shared formatter, and two threshold values with fixed defaults live in the same preferences
 * file. Each method returns early or falls back to a default when the context service has no
 * context.
 */
package com.kwad.sdk.core.frequency;

import android.content.Context;

import androidx.annotation.NonNull;

import app.text.StringDecoder;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.request.model.AdRequestItem;
import com.kwad.sdk.core.response.adinfo.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.kwai.ContextService;
import com.kwad.sdk.utils.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WatchFrequencyManager {
public static SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decodeString(""));
public static volatile WatchFrequencyManager instance;

/**
 * Double-checked locking on the volatile field creates one instance lazily; the instance holds no
 * fields of its own, since every other member is static.
 */
public static WatchFrequencyManager getInstance() {
if (instance == null) {
synchronized (WatchFrequencyManager.class) {
if (instance == null) {
instance = new WatchFrequencyManager();
}
}
}
return instance;
}

/**
 * Returns null both when no context is available and when the key has no stored value.
 */
public static String getSharedString(String object) {
Context context = ServiceProvider.get(ContextService.class).getContext();
if (context == null) {
return null;
}
return context.getSharedPreferences(StringDecoder.decodeString(""), 0).getString(object, null);
}

@NonNull
public static List<AdRequestItem> getRecordsByType(int n) {
ArrayList<AdRequestItem> arrayList = new ArrayList<AdRequestItem>();
List<AdRequestItem> list = WatchFrequencyManager.loadRecords();
if (list != null && list.size() != 0) {
for (AdRequestItem adRequestItem : list) {
if (15 != adRequestItem.type) continue;
arrayList.add(adRequestItem);
}
}
return arrayList;
}

/**
 * Falls back to 30 both without a context and when no value is stored.
 */
public static int getThresholdCount() {
Context context = ServiceProvider.get(ContextService.class).getContext();
if (context == null) {
return 30;
}
return context.getSharedPreferences(StringDecoder.decodeString(""), 0).getInt(StringDecoder.decodeString(""), 30);
}

/**
 * Same fallback pattern as getThresholdCount, with 1200.
 */
public static long getThresholdValue() {
Context context = ServiceProvider.get(ContextService.class).getContext();
if (context == null) {
return 1200L;
}
return context.getSharedPreferences(StringDecoder.decodeString(""), 0).getLong(StringDecoder.decodeString(""), 1200L);
}

// Whether the record's timestamp falls on today's date.
public static boolean isSameDay(@NonNull AdRequestItem adRequestItem) {
long l = adRequestItem.timestamp;
// A zero or negative timestamp counts as unset and never matches today.
if (l <= 0L) {
return false;
}
// Both dates go through the same pattern in the device's default time zone, so two times match
// exactly when their formatted text is equal.
return WatchFrequencyManager.dateFormat.format(new Date(l)).equals(WatchFrequencyManager.dateFormat.format(new Date()));
}

// Returns only the stored records from today.
public static List<AdRequestItem> loadRecords() {
// Null here, unlike the empty list returned for bad data, lets callers tell a missing context
// apart.
if (ServiceProvider.get(ContextService.class).getContext() == null) {
return null;
}
String string2 = WatchFrequencyManager.getSharedString(StringDecoder.decodeString(""));
ArrayList<AdRequestItem> arrayList = new ArrayList<AdRequestItem>();
try {
// A missing stored string or malformed JSON lands in the catch below.
JSONArray jSONArray = new JSONArray(string2);
int n = jSONArray.length();
for (int i = 0; i < n; ++i) {
JSONObject jSONObject = jSONArray.getJSONObject(i);
AdRequestItem adRequestItem = new AdRequestItem();
adRequestItem.parseJson(jSONObject);
arrayList.add(adRequestItem);
}
}
catch (Exception exception) {
// keep whatever was parsed before the failure
}
// Records from earlier days are dropped here, and because updateWatchRecord writes this filtered
// list back, each save also prunes them from storage.
ArrayList<AdRequestItem> todayRecords = new ArrayList<AdRequestItem>();
for (AdRequestItem adRequestItem : arrayList) {
if (!WatchFrequencyManager.isSameDay(adRequestItem)) continue;
todayRecords.add(adRequestItem);
}
return todayRecords;
}

public static void putSharedString(String string2, String string3) {
Context context = ServiceProvider.get(ContextService.class).getContext();
if (context == null) {
return;
}
// apply() updates the in-memory preferences at once and writes to disk asynchronously.
context.getSharedPreferences(StringDecoder.decodeString(""), 0).edit().putString(string2, string3).apply();
}

public static void recordWatched(AdTemplate adTemplate) {
// A template already flagged is only logged, so the same template object is not counted a second
// time.
if (adTemplate.watched) {
KsLogger.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
return;
}
WatchFrequencyManager.updateWatchRecord(adTemplate);
}

public static void savePrefValues(int n, long l) {
Context context = ServiceProvider.get(ContextService.class).getContext();
if (context == null) {
return;
}
// Both values go through one editor and one apply, so they are stored together.
context.getSharedPreferences(StringDecoder.decodeString(""), 0).edit().putInt(StringDecoder.decodeString(""), n).putLong(StringDecoder.decodeString(""), l).apply();
}

public static void updateWatchRecord(AdTemplate adTemplate) {
int n = AdTemplateHelper.getSubType(adTemplate);
int n2 = AdTemplateHelper.getType(adTemplate);
List<AdRequestItem> list = WatchFrequencyManager.loadRecords();
if (list != null && list.size() != 0) {
// n3 works as a found flag, set to 1 once a record with the same type and sub-type has been
// handled.
int n3 = 0;
for (AdRequestItem adRequestItem : list) {
// Only the first record matching both type and sub-type is updated.
if (adRequestItem.type != n2 || adRequestItem.index != n) continue;
++adRequestItem.count;
// A record from today keeps the incremented count, for example 3 becomes 4; one from another day
// is reset to count 1 with the current time, so counts start over each day.
if (WatchFrequencyManager.isSameDay(adRequestItem)) {
n3 = 1;
break;
}
adRequestItem.count = 1;
adRequestItem.setTimestamp(System.currentTimeMillis());
n3 = 1;
break;
}
// With no match, a new record with count 1 and the current time is appended.
if (n3 == 0) {
list.add(new AdRequestItem(n2, n, 1, System.currentTimeMillis()));
}
} else {
list = new ArrayList<AdRequestItem>();
list.add(new AdRequestItem(n2, n, 1, System.currentTimeMillis()));
}
// The full list is serialized and replaces the stored array.
String recordsJson = JsonUtils.toJsonArray(list).toString();
WatchFrequencyManager.putSharedString(StringDecoder.decodeString(""), recordsJson);
// The flag is set only after the write, so recordWatched skips this template on later calls.
adTemplate.watched = true;
}
}
