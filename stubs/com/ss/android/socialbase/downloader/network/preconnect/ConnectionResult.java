/*
 * Stand-in for the download library's preconnected HEAD answer (not served).
 */
package com.ss.android.socialbase.downloader.network.preconnect;

import com.ss.android.socialbase.downloader.network.HttpResponse2;

public interface ConnectionResult extends HttpResponse2 {
}
