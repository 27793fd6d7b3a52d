/*
 * Stand-in for the download library's ExtraJsonProvider (not served): the host's settings json for the library.
 */
package com.ss.android.download.api.config;

import org.json.JSONObject;

public interface ExtraJsonProvider {
    JSONObject getJson();
}
