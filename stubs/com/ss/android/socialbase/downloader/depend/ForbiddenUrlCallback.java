/*
 * Stand-in for the download library's ForbiddenUrlCallback (not served): receives the addresses the host gives for a
 * forbidden one, and remembers that it did.
 */
package com.ss.android.socialbase.downloader.depend;

import java.util.List;

public abstract class ForbiddenUrlCallback {
    public volatile boolean handled;

    public void onForbiddenUrls(List<String> backupUrls) {
        handled = true;
    }

    public boolean wasHandled() {
        return handled;
    }
}
