/*
 * Stand-in for the download library's AdDownloadModel2 (not served): an app's compliance details (name, version,
 * developer, privacy and permission pages, permissions) for one ad, keyed by the ad and model ids.
 */
package com.ss.android.downloadlib.addownload.model;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class AdDownloadModel2 {
    public long adId;
    public long id;
    public String appIconUrl;
    public String appName;
    public String appPrivacyUrl;
    public String appPermissionUrl;
    public String appVersion;
    public String appDeveloper;
    public final List<Pair<String, String>> permissionList = new ArrayList<>();

    public static long createKey(long adId, long id) {
        return adId > 0 ? adId : id;
    }

    public long getKey() {
        return createKey(adId, id);
    }
}
