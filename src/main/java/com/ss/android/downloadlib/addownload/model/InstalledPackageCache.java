/*
 * Keeps a short-lived in-memory list of packages reported as installed and matches them against an
 * ad download to find the app that download produced. addPackage reads the version and label from
 * PackageManager and appends an entry stamped with the current time. removePackage drops one
 * entry. Every public lookup first calls evictExpired, which relies on the oldest entries sitting
 * at the head. findMatch scores entries through label, package, segment-similarity, version-name
 * and version-code layers and returns the best entry with a result code, while findNewerThan looks
 * only at timing. List changes and iterations lock on the list itself.
 */
package com.ss.android.downloadlib.addownload.model;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.downloadlib.launch.DownloadUtils;

import app.text.StringDecoder;

import java.util.Iterator;
import java.util.LinkedList;

public class InstalledPackageCache {

    /**
     * Segments that isSimilarName skips instead of counting toward its two-segment threshold.
     */
    public static final String[] IGNORED_WORDS = new String[]{StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")};
    /**
     * Result code for each slot of the match array in findMatch, in priority order: 0 exact label,
     * 1 label containment, 2 package containment, 3 similar package segments, 4 version name, 5
     * version code.
     */
    public static final int[] RESULT_CODES = new int[]{3101, 3102, 3103, 3201, 3202, 3203};
    /**
     * Entries are appended with the current time, so the oldest sit at the head, which is where
     * evictExpired starts.
     */
    public final LinkedList<InstalledPackage> cache = new LinkedList<InstalledPackage>();
    public static volatile InstalledPackageCache instance;

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static InstalledPackageCache getInstance() {
        if (instance == null) {
            synchronized (InstalledPackageCache.class) {
                if (instance == null) {
                    instance = new InstalledPackageCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when getPackageInfo throws because the package is not installed, or when
     * reading it fails in any other way. The label is cast to String, so a label of another
     * CharSequence type also ends in null.
     */
    private InstalledPackage loadPackageInfo(String packageName) {
        try {
            PackageManager pm = DownloadSdkHolder.getContext().getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            if (info != null) {
                return new InstalledPackage(packageName,
                        info.versionCode,
                        info.versionName,
                        (String) pm.getApplicationLabel(info.applicationInfo),
                        System.currentTimeMillis());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removes only the first entry with this package name, so duplicates from repeated addPackage
     * calls remain. Expired entries are evicted even when the name is empty.
     */
    public void removePackage(String packageName) {
        evictExpired();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        synchronized (cache) {
            Iterator<InstalledPackage> it = cache.iterator();
            while (it.hasNext()) {
                if (packageName.equals(it.next().packageName)) {
                    it.remove();
                    return;
                }
            }
        }
    }

    /**
     * There is no duplicate check: adding the same package twice keeps two entries, each with its
     * own timestamp.
     */
    public void addPackage(String packageName) {
        evictExpired();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        InstalledPackage packageInfo = loadPackageInfo(packageName);
        if (packageInfo != null) {
            synchronized (cache) {
                cache.add(packageInfo);
            }
        }
    }

    /**
     * Walks entries in insertion order and fills at most one slot per layer. After the walk the
     * first non-null slot wins, so a lower index beats a higher one. Example: if one entry matches
     * only by version name (slot 4) and a later one only by version code (slot 5), the first entry
     * is returned with 3202. Returns null when nothing matches, the cache is empty or anything
     * throws.
     */
    public Pair<InstalledPackage, Integer> findMatch(AdDownloadInfo adDownloadInfo) {
        if (adDownloadInfo == null) {
            return null;
        }
        try {
            evictExpired();
            if (cache.isEmpty()) {
                return null;
            }
            String adAppName = adDownloadInfo.getAppName();
            String adPackageName = adDownloadInfo.getPackageName();
            String adVersionName = adDownloadInfo.getVersionName();
            int adVersionCode = adDownloadInfo.getVersionCode();
            // Fetched lazily through DownloadUtils.getPackageInfo the first time a layer finds its
            // ad field empty. It is reused once it is non-null.
            PackageInfo packageInfo = null;
            InstalledPackage[] matches = new InstalledPackage[RESULT_CODES.length];
            synchronized (cache) {
                Iterator<InstalledPackage> it = cache.iterator();
                while (it.hasNext()) {
                    InstalledPackage installedPackage = it.next();
                    // Entries cached before the download's start time are skipped, but an equal
                    // timestamp still counts.
                    if (installedPackage.timestamp < adDownloadInfo.getStartTime()) {
                        continue;
                    }
                    // Layer 1: App name match
                    if (TextUtils.isEmpty(adAppName)) {
                        if (packageInfo == null) {
                            packageInfo = DownloadUtils.getPackageInfo(adDownloadInfo);
                        }
                        if (packageInfo != null) {
                            try {
                                adAppName = (String) DownloadSdkHolder.getContext().getPackageManager()
                                        .getApplicationLabel(packageInfo.applicationInfo);
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                    // Cached labels are already lower case, so only the ad name is lowered here. A
                    // label hit ends the walk at once, even a containment hit, so later entries
                    // are never examined.
                    if (!TextUtils.isEmpty(adAppName) && !TextUtils.isEmpty(installedPackage.appLabel)) {
                        adAppName = adAppName.toLowerCase();
                        if (adAppName.equals(installedPackage.appLabel)) {
                            matches[0] = installedPackage;
                            break;
                        } else if (adAppName.contains(installedPackage.appLabel) || installedPackage.appLabel.contains(adAppName)) {
                            matches[1] = installedPackage;
                            break;
                        }
                    }
                    // Layer 2: Package name match
                    if (TextUtils.isEmpty(adPackageName)) {
                        if (packageInfo == null) {
                            packageInfo = DownloadUtils.getPackageInfo(adDownloadInfo);
                        }
                        if (packageInfo != null) {
                            adPackageName = packageInfo.packageName;
                        }
                    }
                    if (!TextUtils.isEmpty(adPackageName) && !TextUtils.isEmpty(installedPackage.packageName)) {
                        adPackageName = adPackageName.toLowerCase();
                        // Cached package names keep their case; only the ad side is lowered. A
                        // containment hit also ends the walk.
                        if (adPackageName.contains(installedPackage.packageName) || installedPackage.packageName.contains(adPackageName)) {
                            matches[2] = installedPackage;
                            break;
                        } else if (matches[3] != null) {
                            continue;
                        } else if (isSimilarName(adPackageName, installedPackage.packageName)) {
                            matches[3] = installedPackage;
                            continue;
                        }
                    }
                    // Layer 3: Version name match
                    if (matches[4] != null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(adVersionName)) {
                        if (packageInfo == null) {
                            packageInfo = DownloadUtils.getPackageInfo(adDownloadInfo);
                        }
                        if (packageInfo != null) {
                            adVersionName = packageInfo.versionName;
                        }
                    }
                    if (!TextUtils.isEmpty(adVersionName) && !TextUtils.isEmpty(installedPackage.versionName)) {
                        adVersionName = adVersionName.toLowerCase();
                        if (adVersionName.equals(installedPackage.versionName)) {
                            matches[4] = installedPackage;
                            continue;
                        }
                    }
                    // Layer 4: Version code match
                    if (matches[5] == null) {
                        // A version code of zero or below is treated as unknown and is taken from
                        // the package info when one is available.
                        if (adVersionCode <= 0) {
                            if (packageInfo == null) {
                                packageInfo = DownloadUtils.getPackageInfo(adDownloadInfo);
                            }
                            if (packageInfo != null) {
                                adVersionCode = packageInfo.versionCode;
                            }
                        }
                        if (adVersionCode == installedPackage.versionCode) {
                            matches[5] = installedPackage;
                        }
                    }
                }
            }
            // Scans the slots in priority order and pairs the winning entry with the code at the
            // same index of RESULT_CODES.
            for (int i = 0; i < matches.length; ++i) {
                if (matches[i] != null) {
                    return new Pair<>(matches[i], RESULT_CODES[i]);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the oldest cached entry stamped strictly after the download started, or null. Unlike
     * findMatch, it ignores names and versions, and an equal timestamp does not count.
     */
    public InstalledPackage findNewerThan(AdDownloadInfo adDownloadInfo) {
        if (adDownloadInfo == null) {
            return null;
        }
        evictExpired();
        synchronized (cache) {
            Iterator<InstalledPackage> it = cache.iterator();
            while (it.hasNext()) {
                InstalledPackage packageInfo = it.next();
                if (packageInfo.timestamp > adDownloadInfo.getStartTime()) {
                    return packageInfo;
                }
            }
        }
        return null;
    }

    // Splits both names into segments and reports a match once two segments of a are found in order in b;
    // segments listed in IGNORED_WORDS are skipped.
    public static boolean isSimilarName(String a, String b) {
        try {
            String[] partsA = a.split(StringDecoder.decodeString(""));
            String[] partsB = b.split(StringDecoder.decodeString(""));
            // A name that splits into no segments can never reach two matches.
            if (partsA.length == 0 || partsB.length == 0) {
                return false;
            }
            int count = 0;
            int idx = 0;
            for (String partA : partsA) {
                boolean ignored = false;
                for (String w : IGNORED_WORDS) {
                    if (w.equals(partA)) {
                        // An ignored segment also consumes the same word at the current position
                        // in b, which keeps the two sequences aligned.
                        if (idx < partsB.length && w.equals(partsB[idx])) {
                            idx++;
                        }
                        ignored = true;
                        break;
                    }
                }
                if (ignored) {
                    continue;
                }
                // saved is where the next search in b starts. It advances only when the match is
                // exactly at that position; otherwise the next segment of a searches again from
                // the same place. Example: a=[x,y,z], b=[x,q,y]: x matches at 0 (saved becomes 1),
                // then y is found at 2 and the count reaches 2, so the result is true.
                int saved = idx;
                for (; idx < partsB.length; idx++) {
                    if (partA.equals(partsB[idx])) {
                        if (idx == saved) {
                            saved++;
                        }
                        // Every occurrence counts, so a segment of a that appears twice in b is
                        // enough on its own: [x] against [x,x] returns true.
                        if (++count >= 2) {
                            return true;
                        }
                    }
                }
                idx = saved;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    // Drops entries added more than 30 minutes ago; the list is kept in insertion order.
    private void evictExpired() {
        long now = System.currentTimeMillis();
        synchronized (cache) {
            Iterator<InstalledPackage> it = cache.iterator();
            while (it.hasNext()) {
                if (now - it.next().timestamp > 1800000) {
                    it.remove();
                } else {
                    // Stops at the first entry still within the window, because everything behind
                    // it was added later.
                    break;
                }
            }
        }
    }

    public InstalledPackageCache() {
    }

    /**
     * Snapshot of one installed package at the moment it was cached. The version name and label
     * are stored lower case so findMatch can compare them with lowered ad values; the package name
     * keeps its case.
     */
    public static class InstalledPackage {
        public final String packageName;
        public final int versionCode;
        public final String versionName;
        public final String appLabel;
        /**
         * Time the entry was cached, in milliseconds. It is used both for expiry and for
         * comparison with the ad's start time.
         */
        public final long timestamp;

        private InstalledPackage(String packageName, int versionCode, String versionName, String appLabel, long timestamp) {
            this.packageName = packageName;
            this.versionCode = versionCode;
            this.versionName = versionName != null ? versionName.toLowerCase() : null;
            this.appLabel = appLabel != null ? appLabel.toLowerCase() : null;
            this.timestamp = timestamp;
        }
    }
}
