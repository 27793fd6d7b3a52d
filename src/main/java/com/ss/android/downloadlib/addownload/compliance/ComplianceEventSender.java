/*
 * Provides static helpers that send compliance events through DownloadEventReporter. Id-based
 * variants first turn the id into a DownloadTask2 bundle with ModelManager.createBundle. Status
 * variants wrap an integer status code in a one-field JSON object under a fixed key and send it
 * under a fixed event name. Across these files, status codes 3, 6, 7, 9, 11 and 12 flow through
 * them.
 */
package com.ss.android.downloadlib.addownload.compliance;

import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.addownload.model.DownloadTask2;
import com.ss.android.downloadlib.event.DownloadEventReporter;

import org.json.JSONObject;

public class ComplianceEventSender {

    /**
     * Only a bundle that is not invalid is sent. The label goes into the bundle's eventConfig as
     * its refer value rather than being the event name, so the bundle returned by ModelManager is
     * changed.
     */
    public static void sendEventWithRefer(String label, long adOrDId) {
        DownloadTask2 bundle = ModelManager.getInstance().createBundle(adOrDId);
        if (!bundle.isInvalid()) {
            bundle.eventConfig.setRefer(label);
            DownloadEventReporter.getInstance().sendEvent(app.text.StringDecoder.decodeString(""), bundle);
        }
    }

    /**
     * @param label   事件名
     */
    public static void sendEventById(String label, long adOrDId) {
        // A null extra is passed, so the event carries no additional fields.
        sendEventByIdWithExtra(label, null, adOrDId);
    }

    /**
     * @param label   事件名
     * @param extra   额外参数
     */
    public static void sendEventByIdWithExtra(String label, JSONObject extra, long adOrDId) {
        DownloadEventReporter.getInstance().sendEventWithExtra(label, extra, ModelManager.getInstance().createBundle(adOrDId));
    }

    public static void sendEvent(String label, DownloadTask2 bundle) {
        DownloadEventReporter.getInstance().sendEvent(label, bundle);
    }

    /**
     * @param status 状态码
     */
    public static void sendStatusEvent(int status, DownloadTask2 bundle) {
        JSONObject object = new JSONObject();
        try {
            // If putOpt throws, the failure is only printed, and the event is still sent with an
            // object that may be empty.
            object.putOpt(app.text.StringDecoder.decodeString(""), status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DownloadEventReporter.getInstance().sendEventWithExtra(app.text.StringDecoder.decodeString(""), object, bundle);
    }

    /**
     * @param status        状态码
     */
    public static void sendStatusEventById(int status, long adOrDId) {
        JSONObject object = new JSONObject();
        try {
            object.putOpt(app.text.StringDecoder.decodeString(""), status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DownloadEventReporter.getInstance().sendEventWithExtra(app.text.StringDecoder.decodeString(""), object, ModelManager.getInstance().createBundle(adOrDId));
    }
}
