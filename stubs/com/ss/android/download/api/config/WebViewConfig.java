/*
 * Stand-in for the download library's WebViewConfig (not served): the host's web view settings; the host hands it in.
 */
package com.ss.android.download.api.config;

public interface WebViewConfig {
}
