/*
 * Stand-in for the download library's default DownloadController (not served): the settings a download gets when
 * the host gave none. They are an ad controller's defaults; the type of its own tells the ad flow that none was given.
 */
package com.ss.android.download.api.download;

import com.ss.android.downloadad.api.download.AdDownloadController;

public class PlainDownloadController extends AdDownloadController {
}
