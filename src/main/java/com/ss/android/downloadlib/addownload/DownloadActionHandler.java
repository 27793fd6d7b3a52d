/*
 * Turns the result of a delayed check after a download action into funnel events, with a fallback
 * action on failure. startFunnel asks ForegroundTimer to check after getDelayTime milliseconds and
 * passes the boolean it gets into handleActionResult. That method marks ad models with funnel type
 * 3 and branches on the type code 4, 5 or 7. Type 4 falls back to prepareDownload(false) on
 * failure and type 5 to startWithRecord(false). Type 7 runs a Runnable stored in pendingTasks
 * under the model id. Every branch reports through reportFunnel, which also asks the dialog
 * handler for a dialog when the result is a success.
 */
package com.ss.android.downloadlib.addownload;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.AdManager;
import com.ss.android.downloadlib.action.ActionCallback;
import com.ss.android.downloadlib.action.ForegroundTimer;
import com.ss.android.downloadlib.event.DownloadEventReporter;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.concurrent.ConcurrentHashMap;

public class DownloadActionHandler {

    public static String EMPTY_STRING = "";

    /**
     * Created once through double-checked locking in getInstance; volatile so a thread that sees a
     * non-null value also sees a fully constructed object.
     */
    public static volatile DownloadActionHandler instance = null;

    /**
     * Tasks keyed by download model id; this class only removes entries, in the type 7 branch of
     * handleActionResult.
     */
    public ConcurrentHashMap<Long, Runnable> pendingTasks = null;

    public static DownloadActionHandler getInstance() {
        if (instance == null) {
            synchronized (DownloadActionHandler.class) {
                if (instance == null) {
                    instance = new DownloadActionHandler();
                }
            }
        }
        return instance;
    }

    public DownloadActionHandler() {
        pendingTasks = new ConcurrentHashMap<>();
    }

    public long getDelayTime() {
        // The extra JSON is read on every call, so a changed config takes effect at once; with no
        // value under the key the delay is 1200 ms.
        return DownloadSdkHolder.getExtraJson().optLong(app.text.StringDecoder.decodeString(""), 1200L);
    }

    public void handleActionResult(DownloadTaskController controller, boolean success, int adIdType, DownloadModel model) {
        if (model instanceof AdDownloadModel) {
            ((AdDownloadModel) model).setFunnelType(3);
        }
        // The model id is both the key into pendingTasks and the id sent with every funnel and
        // click event below.
        long downloadId = model.getId();
        switch (adIdType) {
            case 4:
                if (success) {
                    // Type 4 reports with code 2, while types 5 and 7 report with code 1.
                    reportFunnel(downloadId, true, 2);
                } else {
                    reportFunnel(downloadId, false, 2);
                    controller.prepareDownload(false);
                }
                break;

            case 5:
                if (success) {
                    reportFunnel(downloadId, true, 1);
                } else {
                    reportFunnel(downloadId, false, 1);
                    controller.startWithRecord(false);
                }
                break;

            case 7:
                // Removed before the success check, so a stored task is consumed whatever the
                // outcome and can run at most once; on success it is dropped without running.
                Runnable runnable = pendingTasks.remove(downloadId);
                if (success) {
                    DownloadEventReporter.getInstance().sendClickEvent(downloadId, 1);
                    reportFunnel(downloadId, true, 1);
                } else {
                    if (runnable != null) {
                        // Posted to the main handler rather than run inline, so the task runs on
                        // the main thread even when the timer callback arrives on another thread.
                        AdManager.getInstance().getMainHandler().post(runnable);
                    }
                    reportFunnel(downloadId, false, 1);
                }
                break;

            default:
                break;
        }
    }

    public void startFunnel(final DownloadTaskController controller, final int adIdType, final DownloadModel model) {

        ForegroundTimer.getInstance().scheduleCheck(new ActionCallback() {
            @Override
            public void onResult(boolean isBackground) {
                // The boolean reported by the timer is passed through unchanged as the success
                // argument, so it alone picks the branch in handleActionResult.
                handleActionResult(controller, isBackground, adIdType, model);
            }
        }, getDelayTime());

    }

    private void reportFunnel(final long downloadId, boolean success, int adIdType) {
        DownloadEventReporter.getInstance().sendQuickAppEvent(downloadId, success, adIdType);

        if (success) {
            // The dialog is only requested for successful results, with dialog type 3 and no other
            // arguments.
            DownloadSdkHolder.getDialogHandler().showDialog(null, null,
                    null, null, null, 3);
        }
    }

    public static boolean isIdleStatus(DownloadInfo downloadInfo) {
        // A null info counts as idle, as do the status codes 0 and -4; any other status is treated
        // as busy.
        return downloadInfo == null
                || downloadInfo.getStatus() == 0
                || downloadInfo.getStatus() == -4;
    }

}
