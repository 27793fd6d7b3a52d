/*
 * Stand-in for the download library's AdModelProvider (not served): the host's source of ad models; the host hands
 * it in, and the library keeps it.
 */
package com.ss.android.download.api.model;

public interface AdModelProvider {
}
