/*
 * Stand-in for the download library's DownloadFileProvider (not served): the host's file provider for downloaded files; the host hands it in.
 */
package com.ss.android.download.api.config;

public interface DownloadFileProvider {
}
