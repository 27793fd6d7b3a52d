/*
 * Discovers provider classes listed in the meta-data of the ServiceDiscovery service component,
 * creates them by reflection and gathers the TypeHolders they report. loadModules reads the
 * meta-data, sortModuleFactories turns qualifying keys into class names ordered by ascending
 * priority using ValueComparator, and each class that implements CacheProvider is created,
 * initialized with the stored context and then asked for its holders. Any entry that cannot be
 * loaded is skipped, so the result may be empty but is never null.
 */
package com.huawei.agconnect.core.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.huawei.agconnect.core.ServiceDiscovery;

import app.util.LogMessages;
import app.cache.api.CacheProvider;
import app.cache.api.TypeHolder;
import app.text.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleLoader
{
    public final Context context;
    
    public ModuleLoader(final Context context) {
        this.context = context;
    }
    
    /**
     * Keeps only keys whose value equals the decoded marker string, and splits each key on the
     * decoded separator. Two parts give a class name and an integer priority; one part gives
     * priority 1000; any other part count, or a non-numeric priority, drops the key. For example,
     * a name with priority 5 is returned before a name without a priority, which gets 1000.
     */
    private List<String> sortModuleFactories(final Bundle bundle) {
        final ArrayList<String> list = new ArrayList<String>();
        if (bundle == null) {
            return list;
        }
        // Keyed by class name, so if two keys split to the same name, the one iterated later
        // overwrites the earlier priority.
        final HashMap<String, Integer> hashMap = new HashMap<String, Integer>(10);
        for (final String key : bundle.keySet()) {
            final String value = bundle.getString(key);
            if (!StringDecoder.decodeString("").equals(value)) {
                continue;
            }
            final String[] split = key.split(StringDecoder.decodeString(""));
            if (split.length == 2) {
                try {
                    hashMap.put(split[0], Integer.valueOf(split[1]));
                    continue;
                }
                catch (NumberFormatException ex) {
                    StringDecoder.decodeString("");
                    StringDecoder.decodeString("");
                    ex.getMessage();
                    continue;
                }
            }
            if (split.length == 1) {
                hashMap.put(split[0], 1000);
                continue;
            }
            StringDecoder.decodeString("");
            StringDecoder.decodeString("");
        }
        final ArrayList<Map.Entry<String, Integer>> list2 = new ArrayList<Map.Entry<String, Integer>>(hashMap.entrySet());
        // Entries with equal priority keep no defined order, since they come from HashMap
        // iteration.
        Collections.sort(list2, new ValueComparator());
        for (final Map.Entry<String, Integer> entry : list2) {
            list.add(entry.getKey());
        }
        return list;
    }
    
    public List<TypeHolder> loadModules() {
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        final ArrayList<String> list = new ArrayList<String>();
        Bundle bundle;
        final PackageManager packageManager = this.context.getPackageManager();
        if (packageManager != null) {
            try {
                // Flag 128 asks for the component's meta-data so that serviceInfo.metaData is
                // filled. A missing component or package manager leaves bundle null, and the
                // method then returns an empty list.
                final ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(this.context, ServiceDiscovery.class), 128);
                if (serviceInfo != null) {
                    bundle = serviceInfo.metaData;
                }
                else {
                    StringDecoder.decodeString("");
                    StringDecoder.decodeString("");
                    bundle = null;
                }
            }
            catch (PackageManager.NameNotFoundException ex) {
                StringDecoder.decodeString("");
                StringDecoder.decodeString("");
                ex.getLocalizedMessage();
                bundle = null;
            }
        }
        else {
            bundle = null;
        }
        if (bundle != null) {
            list.addAll(this.sortModuleFactories(bundle));
        }
        final ArrayList<TypeHolder> list2 = new ArrayList<TypeHolder>();
        for (final String str : list) {
            CacheProvider provider;
            try {
                final Class<?> clazz = Class.forName(str);
                // Classes that do not implement CacheProvider are skipped rather than cast.
                // Creation needs an accessible no-argument constructor; otherwise the caught
                // exceptions leave provider null.
                if (CacheProvider.class.isAssignableFrom(clazz)) {
                    provider = (CacheProvider)Class.forName(str).newInstance();
                }
                else {
                    StringDecoder.decodeString("");
                    final String message = clazz + StringDecoder.decodeString("");
                    provider = null;
                }
            }
            catch (ClassNotFoundException ex2) {
                StringDecoder.decodeString("");
                StringDecoder.decodeString("");
                ex2.getMessage();
                provider = null;
            }
            catch (InstantiationException ex3) {
                StringDecoder.decodeString("");
                StringDecoder.decodeString("");
                ex3.getLocalizedMessage();
                provider = null;
            }
            catch (IllegalAccessException ex4) {
                StringDecoder.decodeString("");
                StringDecoder.decodeString("");
                ex4.getLocalizedMessage();
                provider = null;
            }
            if (provider != null) {
                // initialize must run before queryTypeHolders; a null list from the provider adds
                // nothing.
                provider.initialize(this.context);
                final List<TypeHolder> queryTypeHolders = provider.queryTypeHolders(this.context);
                if (queryTypeHolders != null) {
                    list2.addAll(queryTypeHolders);
                }
            }
        }
        LogMessages.newBuilder("").append(StringDecoder.decodeString("")).append(Integer.valueOf(list2.size())).toString();
        return list2;
    }
    
    public static class ValueComparator implements Serializable, Comparator
    {
        public int compareValues(final Map.Entry<String, Integer> entry, final Map.Entry<String, Integer> entry2) {
            // Negative when the first priority is smaller, which sorts entries in ascending
            // priority.
            return entry.getValue() - entry2.getValue();
        }
        
        @Override
        public int compare(final Object o, final Object o1) {
            return this.compareValues((Map.Entry<String, Integer>)o, (Map.Entry<String, Integer>)o1);
        }
    }
}
