/*
 * Stand-in for the download library's NetworkQuality (not served): how good the current network is.
 */
package com.ss.android.socialbase.downloader.network;

public enum NetworkQuality {
    UNKNOWN,
    POOR,
    MODERATE,
    GOOD
}
