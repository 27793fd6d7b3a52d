/*
 * Stand-in for the download library's IDownloadFileUriProvider (not served): gives the content uri of a downloaded file.
 */
package com.ss.android.socialbase.downloader.depend;

import android.net.Uri;

public interface IDownloadFileUriProvider {
    Uri getUriForFile(String authority, String path);
}
