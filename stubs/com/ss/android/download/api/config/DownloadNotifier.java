/*
 * Stand-in for the download library's DownloadNotifier (not served): the host's own download notifier; the host hands it in.
 */
package com.ss.android.download.api.config;

public interface DownloadNotifier {
}
