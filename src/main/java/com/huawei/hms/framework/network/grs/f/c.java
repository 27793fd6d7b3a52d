/*
 * Parses JSON text into model objects held in inherited fields: a(String) rebuilds field a from
 * one top-level object, b(String) rebuilds list b from an object of named groups, and e(String)
 * adds per-service entries into a. The constructor calls the inherited three-argument a with false
 * and sets d only when that call returns 0. Both b(String) and e(String) hand an object of named
 * groups to the private a(JSONObject), which turns each key into a model b with two strings and a
 * set of service names. Each public parse returns 0 on success and -1 on a JSONException or
 * missing data, logging an anonymized message.
 */
package com.huawei.hms.framework.network.grs.f;

import android.content.Context;

import app.text.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class c extends a_2 {
    /**
     * The array argument is ignored; a null or empty object yields a fresh empty list, otherwise
     * the private overload builds the list from the object's keys.
     */
    public List<com.huawei.hms.framework.network.grs.local.model.b> a(JSONArray item, JSONObject groupEntry) {
        if (groupEntry == null || groupEntry.length() == 0) {
            return new ArrayList<>();
        }
        return a(groupEntry);
    }

    /**
     * Stores the flag that e(String) checks before reading service details; d becomes true only
     * when the inherited three-argument a call returns 0.
     */
    public c(Context paramContext, boolean isCountrySpecific) {
        this.e = isCountrySpecific;
        if (a(StringDecoder.decode(""), paramContext, false) == 0) {
            d = true;
        }
    }

    @Override
    public int e(String paramString) {
        // A JSONException ends the walk with -1, but names already added to f and entries already
        // put into a are kept.
        try {
            JSONObject services = new JSONObject(paramString).getJSONObject(StringDecoder.decode(""));
            Iterator<String> serviceJsonItor = services.keys();
            while (serviceJsonItor.hasNext()) {
                String serviceName = serviceJsonItor.next();
                com.huawei.hms.framework.network.grs.local.model.c localServiceEntry = new com.huawei.hms.framework.network.grs.local.model.c();
                localServiceEntry.b(serviceName);
                // A service is taken only once; its details are parsed only when country-specific parsing is enabled
                if (f.contains(serviceName)) {
                    continue;
                }
                // The name is recorded before the flag check, so with the flag false each new name
                // lands in f with no entry built, and a later call skips it. For keys x and y with
                // x already in f, only y is recorded and, with the flag on, parsed.
                f.add(serviceName);
                if (!this.e) {
                    continue;
                }
                JSONObject serviceContent = services.getJSONObject(serviceName);
                localServiceEntry.c(serviceContent.getString(StringDecoder.decode("")));
                JSONArray groupIds = serviceContent.getJSONArray(StringDecoder.decode(""));
                // Each element of the group array becomes one model d, registered in the service
                // entry under the value its b() returns.
                for (int j = 0; j < groupIds.length(); j++) {
                    JSONObject groupEntry;
                    groupEntry = (JSONObject) groupIds.get(j);
                    com.huawei.hms.framework.network.grs.local.model.d serviceConfigs = new com.huawei.hms.framework.network.grs.local.model.d();
                    // v starts from the decoded default and is replaced only when the group holds
                    // the string key; otherwise the absence is logged at verbose level.
                    String v = StringDecoder.decode("");
                    if (groupEntry.has(StringDecoder.decode(""))) {
                        v = groupEntry.getString(StringDecoder.decode(""));
                    } else if (!groupEntry.has(StringDecoder.decode(""))) {
                        Logger.v(StringDecoder.decode(""), StringDecoder.decode(""));
                    } else {
                        v = groupEntry.getString(StringDecoder.decode(""));
                    }
                    serviceConfigs.a(v);
                    JSONObject serverUrls = groupEntry
                            .getJSONObject(StringDecoder.decode(""));
                    // Copies every key of the nested object into a map with initial capacity 16;
                    // getString converts non-string values to text rather than rejecting them.
                    HashMap<String, String> item = new HashMap<>(16);
                    Iterator<String> keyItor = serverUrls.keys();
                    while (keyItor.hasNext()) {
                        String key = keyItor.next();
                        String value = serverUrls.getString(key);
                        item.put(key, value);
                    }
                    serviceConfigs.a(item);
                    localServiceEntry.a(serviceConfigs.b(), serviceConfigs);
                }
                // data stays null when the optional object is missing, so the service entry then
                // receives null rather than an empty list.
                List<com.huawei.hms.framework.network.grs.local.model.b> data = null;
                if (serviceContent.has(StringDecoder.decode(""))) {
                    data = a(null, serviceContent.getJSONObject(StringDecoder.decode("")));
                } else if (!serviceContent.has(StringDecoder.decode(""))) {
                    Logger.v(StringDecoder.decode(""), StringDecoder.decode(""));
                } else {
                    data = a(null, serviceContent.getJSONObject(StringDecoder.decode("")));
                }
                localServiceEntry.a(data);
                // a is created here only while still null, so entries from earlier calls are added
                // to rather than replaced.
                if (null == a) {
                    a = new com.huawei.hms.framework.network.grs.local.model.a_2();
                }
                a.a(serviceName, localServiceEntry);
            }
            return 0;
        } catch (JSONException e) {
            Object[] objects = {StringUtils.anonymizeMessage(e.getMessage())};
            Logger.w(StringDecoder.decode(""), StringDecoder.decode(""), objects);
            return -1;
        }
    }

    /**
     * Each key becomes one model b carrying the key, two required strings and a set of service
     * names read from whichever of two array keys is present. If any entry has no array or an
     * empty one, a new empty list is returned at once instead of the entries built so far.
     */
    private List<com.huawei.hms.framework.network.grs.local.model.b> a(JSONObject groupEntries) {
        try {
            ArrayList<com.huawei.hms.framework.network.grs.local.model.b> serviceList = new ArrayList<>(16);
            Iterator<String> entryIt = groupEntries.keys();
            while (entryIt.hasNext()) {
                String groupName = entryIt.next();
                com.huawei.hms.framework.network.grs.local.model.b newEntry = new com.huawei.hms.framework.network.grs.local.model.b();
                newEntry.b(groupName);
                JSONObject childArray = groupEntries.getJSONObject(groupName);
                newEntry.c(childArray.getString(StringDecoder.decode("")));
                newEntry.a(childArray.getString(StringDecoder.decode("")));
                JSONArray serviceGroups = null;
                if (childArray.has(StringDecoder.decode(""))) {
                    serviceGroups = childArray.getJSONArray(StringDecoder.decode(""));
                } else if (childArray.has(StringDecoder.decode(""))) {
                    serviceGroups = childArray.getJSONArray(StringDecoder.decode(""));
                } else {
                    Logger.w(StringDecoder.decode(""), StringDecoder.decode(""));
                }
                // Duplicate service names in the array collapse into one set element.
                HashSet<String> serviceName = new HashSet<>(16);
                if (serviceGroups != null && serviceGroups.length() != 0) {
                    for (int j = 0; j < serviceGroups.length(); j++) {
                        serviceName.add((String) serviceGroups.get(j));
                    }
                } else {
                    return new ArrayList<>();
                }
                newEntry.a(serviceName);
                serviceList.add(newEntry);
            }
            return serviceList;
        } catch (JSONException e) {
            Object[] excInfo = {StringUtils.anonymizeMessage(e.getMessage())};
            Logger.w(StringDecoder.decode(""),
                    StringDecoder.decode(""), excInfo);
        }
        return new ArrayList<>();
    }

    @Override
    public int b(String paramString) {
        // b is replaced before parsing, so on every path, including -1, it holds only this call's
        // entries.
        b = new ArrayList<>(16);
        try {
            JSONObject joResult = new JSONObject(paramString);
            JSONObject entriesConfig = null;
            if (joResult.has(StringDecoder.decode(""))) {
                entriesConfig = joResult.getJSONObject(StringDecoder.decode(""));
            } else if (joResult.has(StringDecoder.decode(""))) {
                entriesConfig = joResult.getJSONObject(StringDecoder.decode(""));
            } else {
                Logger.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            // Neither key present gives -1, while a present but empty object gives 0 with b left
            // empty.
            if (entriesConfig == null) {
                return -1;
            }
            if (entriesConfig.length() == 0) {
                return 0;
            }

            // The private helper catches its own JSON errors and returns an empty list, so a
            // malformed group still ends here with 0 and b empty.
            List<com.huawei.hms.framework.network.grs.local.model.b> cgItem = a(entriesConfig);
            b.addAll(cgItem);

            return 0;
        } catch (JSONException e) {
            Object[] exception = {StringUtils.anonymizeMessage(e.getMessage())};
            Logger.w(StringDecoder.decode(""), StringDecoder.decode(""), exception);
        }
        return -1;
    }

    @Override
    public int a(String cacheContent) {
        // a is replaced with a fresh model first, so after a failed parse it holds only what this
        // call stored, never older data.
        a = new com.huawei.hms.framework.network.grs.local.model.a_2();
        try {
            JSONObject jsonObject = new JSONObject(cacheContent).getJSONObject(StringDecoder.decode(""));
            String item = jsonObject.getString(StringDecoder.decode(""));
            long time = jsonObject.getLong(StringDecoder.decode(""));
            JSONArray serviceJsonArray = jsonObject.getJSONArray(StringDecoder.decode(""));
            a.b(item);
            a.a(time);
            // The string and long are stored in a before this check, so an empty array returns -1
            // with both kept; the array's contents are not read.
            if (serviceJsonArray == null || serviceJsonArray.length() == 0) {
                return -1;
            }
            return 0;
        } catch (JSONException e) {
            Object[] objects = {StringUtils.anonymizeMessage(e.getMessage())};
            Logger.w(StringDecoder.decode(""), StringDecoder.decode(""), objects);
        }

        return -1;
    }
}
