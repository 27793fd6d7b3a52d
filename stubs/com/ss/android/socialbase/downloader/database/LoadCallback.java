/*
 * Stand-in for the download library's LoadCallback (not served): told once the store has loaded its records.
 */
package com.ss.android.socialbase.downloader.database;

public interface LoadCallback {
    void onLoaded();
}
