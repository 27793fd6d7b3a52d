/*
 * Stand-in for the download library's ActionCallback (not served): told whether a delayed check came out true.
 */
package com.ss.android.downloadlib.action;

public interface ActionCallback {
    void onResult(boolean result);
}
