/*
 * Stand-in for the download library's AppInfoProvider (not served): asks the host's server for an app's details (compliance screens); the host hands it in.
 */
package com.ss.android.download.api.config;

import com.ss.android.downloadlib.addownload.compliance.ComplianceCallback;

import java.util.Map;

public interface AppInfoProvider {
    void request(String method, String query, Map<String, Object> options, ComplianceCallback callback);
}
