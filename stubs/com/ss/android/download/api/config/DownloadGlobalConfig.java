/*
 * Stand-in for the download library's DownloadGlobalConfig (not served): the host's sink for download events.
 */
package com.ss.android.download.api.config;

import com.ss.android.download.api.model.AdEvent;

public interface DownloadGlobalConfig {
    void onEvent(AdEvent event);

    void onPrimaryEvent(AdEvent event);
}
