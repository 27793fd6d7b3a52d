/*
 * Stand-in for the download library's ConfirmDialog (not served): a dialog a builder made.
 */
package com.ss.android.socialbase.appdownloader.api;

public interface ConfirmDialog {
    void show();

    boolean isShowing();
}
