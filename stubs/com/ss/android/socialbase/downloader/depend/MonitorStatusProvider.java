/*
 * Stand-in for the download library's MonitorStatusProvider (not served): a task monitor that also reports statuses beyond the usual ones.
 */
package com.ss.android.socialbase.downloader.depend;

public interface MonitorStatusProvider extends MonitorDepend {
    int[] getExtraMonitorStatus();
}
