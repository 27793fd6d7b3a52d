/*
 * Stand-in for the download library's VersionCheck (not served): the installed version of a model's app, and
 * whether it already is at the model's version, so that nothing needs downloading.
 */
package com.ss.android.downloadlib.addownload.model;

public class VersionCheck {
    private final int installedVersion;
    private final int modelVersion;

    public VersionCheck(int installedVersion, int modelVersion) {
        this.installedVersion = installedVersion;
        this.modelVersion = modelVersion;
    }

    public int getMinVersion() {
        return installedVersion;
    }

    public boolean isForced() {
        return installedVersion > 0 && installedVersion >= modelVersion;
    }
}
