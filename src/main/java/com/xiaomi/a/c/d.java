/*
 * Caches network statistic events, merging the counters of entries that share a key, and stores
 * and reloads them through g_2 files. Events are grouped under a key built from their e and f
 * values, and within a group under g_2.a(event). b() writes each group to the first of up to 20
 * indexed files accepted by aq.a, then clears the map. a() reads each file listed by aq.b through
 * g_2.a, deletes it and forwards its lines to aq.a. a(HashMap) must install the map first, or a(d)
 * and b() do nothing.
 */
package com.xiaomi.a.c;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.push.aq;
import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class d implements b {

    /**
     * The outer key is e, a separator string and f, and the inner key is g_2.a(event), so each
     * inner key holds one merged event.
     */
    public HashMap<String, HashMap<String, com.xiaomi.a.a.d>> b_3;

    public Context a;

    public d(Context context) {
        this.a = context;
    }

    @Override
    public final void a(com.xiaomi.a.a.d event) {
        if (!(event instanceof com.xiaomi.a.a.c)) {
            return;
        }

        if (b_3 == null) {
            return;
        }

        com.xiaomi.a.a.c networkStats = (com.xiaomi.a.a.c) event;
        String packageName = networkStats.e + StringDecoder.decodeString("") + networkStats.f;
        String eventKey = g_2.a(networkStats);
        HashMap<String, com.xiaomi.a.a.d> eventsMap = b_3.get(packageName);
        if (eventsMap == null) {
            eventsMap = new HashMap<String, com.xiaomi.a.a.d>();
        }

        // Merge the counters of an already cached entry with the same key.
        com.xiaomi.a.a.c networkStatsEvent = (com.xiaomi.a.a.c) eventsMap.get(eventKey);
        // Example: a cached entry with b_4 3 and c 10 plus a new one with b_4 2 and c 5 leaves the
        // new object stored with 5 and 15.
        if (networkStatsEvent != null) {
            networkStats.b_4 += networkStatsEvent.b_4;
            networkStats.c += networkStatsEvent.c;
        }

        eventsMap.put(eventKey, networkStats);
        b_3.put(packageName, eventsMap);
    }

    @Override
    public final void a(HashMap<String, HashMap<String, com.xiaomi.a.a.d>> cacheMap) {
        this.b_3 = cacheMap;
    }

    /**
     * Each file is deleted before its lines are forwarded, so lines that fail to forward are not
     * kept for a retry.
     */
    @Override
    public final void a() {
        aq.a(a, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        File[] fileArray = aq.b(a, StringDecoder.decodeString(""));
        if (fileArray != null && fileArray.length > 0) {
            for (File file : fileArray) {
                if (file != null) {
                    List<String> linesList = g_2.a(file.getAbsolutePath());
                    file.delete();
                    a(linesList);
                }
            }
        }
    }

    public void a(List<String> linesList) {
        aq.a(a, linesList);
    }

    @Override
    public final void b() {
        com.xiaomi.a.a.d[] files;
        if (b_3 == null) return;

        if (b_3.size() > 0) {
            Iterator<String> archiveNameIterate = b_3.keySet().iterator();
            while (archiveNameIterate.hasNext()) {
                HashMap<String, com.xiaomi.a.a.d> eventMap = b_3.get(archiveNameIterate.next());
                if (eventMap != null && eventMap.size() > 0) {
                    files = new com.xiaomi.a.a.d[eventMap.size()];
                    eventMap.values().toArray(files);
                    // The first value names the group's file. If its e is zero or less or its f is
                    // empty, the name is empty and the base path becomes the directory itself.
                    com.xiaomi.a.a.d baseStats = files[0];
                    int archivePackage = baseStats.e;
                    String eventPackage = baseStats.f;
                    String path = null;
                    String fileName = archivePackage <= 0 || TextUtils.isEmpty(eventPackage) ? "" : archivePackage + StringDecoder.decodeString("") + eventPackage;

                    // With no external files directory the group is logged and skipped; a missing
                    // directory is created.
                    File fileDirectory = a.getExternalFilesDir(StringDecoder.decodeString(""));
                    if (fileDirectory == null) {
                        com.xiaomi.channel.commonutils.logger.b.d(StringDecoder.decodeString(""));
                        fileName = null;
                    } else {
                        if (!fileDirectory.exists()) {
                            fileDirectory.mkdirs();
                        }
                        fileName = new File(fileDirectory, fileName).getAbsolutePath();
                    }

                    if (!TextUtils.isEmpty(fileName)) {
                        int i = 0;
                        // Candidates 0..19 are tried, and a group with no accepted candidate is
                        // not written and is lost when the map is cleared.
                        while (i < 20) {
                            String candidate = LogMessages.indexedName(fileName, i);
                            if (aq.a(a, candidate)) {
                                path = candidate;
                                break;
                            }
                            ++i;
                        }
                    }

                    if (!TextUtils.isEmpty(path)) {
                        g_2.a(path, files);
                    }
                }
            }
        }

        b_3.clear();
    }
}
