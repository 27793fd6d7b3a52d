/*
 * Stand-in for the download library's ActionListener (not served): the mark DownloadCache keeps for a download
 * URL whose space check is pending; its callers give it no methods.
 */
package com.ss.android.downloadlib.addownload.cache;

public interface ActionListener {
}
