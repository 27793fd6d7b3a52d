/*
 * Stand-in for the download library's ComplianceCallback (not served): the answer of the host's AppInfoProvider to
 * an app-details request; a response is parsed and kept by DownloadComplianceManager.
 */
package com.ss.android.downloadlib.addownload.compliance;

public class ComplianceCallback {
    private final long adId;
    private final long id;
    private final boolean[] result;

    public ComplianceCallback(long adId, long id, boolean[] result) {
        this.adId = adId;
        this.id = id;
        this.result = result;
    }

    public void onResponse(String response) {
        result[0] = DownloadComplianceManager.getInstance().parseAndSaveInfo(adId, id, response);
    }

    public void onError(Throwable error) {
        result[0] = false;
    }
}
