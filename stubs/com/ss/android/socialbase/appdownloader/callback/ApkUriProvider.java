/*
 * Stand-in for the download library's ApkUriProvider (not served): gives the content uri an installer opens a
 * downloaded file by.
 */
package com.ss.android.socialbase.appdownloader.callback;

import android.net.Uri;

public interface ApkUriProvider {
    Uri getUriForFile(int downloadId, String savePath, String filePath);
}
