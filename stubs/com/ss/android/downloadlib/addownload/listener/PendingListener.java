/*
 * Stand-in for the download library's PendingListener (not served): the answer to a confirm dialog that waits
 * for the user before a download goes on.
 */
package com.ss.android.downloadlib.addownload.listener;

public interface PendingListener {
    void onConfirm();

    void onCancel();
}
