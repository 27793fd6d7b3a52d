/*
 * Stand-in for the download library's SecurityChecker (not served): checks a downloaded file for the host.
 */
package com.ss.android.download.api.config;

import java.io.File;

import org.json.JSONObject;

public interface SecurityChecker {
    void checkFile(String packageName, String path, File file, JSONObject extra);
}
