/*
 * Stand-in for the download library's default DownloadEventConfig (not served): the event tags a download gets when
 * the host gave none; a label left unset falls back to the reporter's own. They are an ad config's, with click events
 * on; the type of its own tells the ad flow that none was given.
 */
package com.ss.android.download.api.download;

import com.ss.android.downloadad.api.download.AdDownloadEventConfig;

public class PlainDownloadEventConfig extends AdDownloadEventConfig {
    public PlainDownloadEventConfig() {
        enableClickEvent = true;
    }

    public static class Builder {
        public final PlainDownloadEventConfig config = new PlainDownloadEventConfig();

        public PlainDownloadEventConfig build() {
            return config;
        }
    }
}
