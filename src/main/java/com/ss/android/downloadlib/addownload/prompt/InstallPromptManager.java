/*
 * Chooses and shows at most one install prompt for a finished download whose package is still not
 * installed. Records added through saveRecord are kept in memory and persisted through
 * RecordStore. tryShowPrompt compares the newest valid saved record with the newest qualifying
 * successful download from Downloader, and shows the dialog for whichever file is newer.
 * showPromptOnce then clears both the list and the store, resets AppDownloader and sets
 * promptShown. The dialog sets pendingPackage, which isPendingPackage tests and
 * clearPendingPackage resets from the dialog callbacks.
 */
package com.ss.android.downloadlib.addownload.prompt;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.ss.android.download.api.model.dialog.DialogClickListener;
import com.ss.android.download.api.model.dialog.DownloadDialogBuilder;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.AppDownloader;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.addownload.model.DownloadRecord;
import com.ss.android.downloadlib.event.DownloadEventReporter;
import com.ss.android.downloadlib.launch.DownloadUtils;
import com.ss.android.socialbase.downloader.log.Logger2;
import com.ss.android.downloadlib.log.AppLogger;
import com.ss.android.socialbase.appdownloader.AppDownloadManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import app.text.StringDecoder;

import java.io.File;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class InstallPromptManager {

    public static final String TAG = "";

    /**
     * Run only by the dialog's negative button; the positive and cancel paths do not call it.
     */
    public interface Callback2 {
        void onFinished();
    }

    public static InstallPromptManager instance;
    /**
     * Kept in first-save order. CopyOnWriteArrayList lets promptForDownloadInfo iterate a snapshot
     * while saveRecord replaces or appends entries.
     */
    @NonNull
    public CopyOnWriteArrayList<DownloadRecord> records;

    public RecordStore store;
    /**
     * Set after the first prompt and never reset in this class, so tryShowPrompt succeeds at most
     * once per instance.
     */
    public boolean promptShown = false;
    /**
     * Package offered by the current dialog. It starts as null and becomes an empty string when
     * cleared.
     */
    public String pendingPackage;

    public InstallPromptManager() {
        store = new RecordStore();
        records = store.load(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
    }

    public static InstallPromptManager getInstance() {
        if (instance == null) {
            instance = new InstallPromptManager();
        }
        return instance;
    }

    /**
     * A null or empty argument clears the package unconditionally; otherwise it is cleared only
     * when it names the pending package. The dialog callbacks pass an empty string, so they always
     * clear it.
     */
    public void clearPendingPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            pendingPackage = "";
        } else if (TextUtils.equals(pendingPackage, packageName)) {
            pendingPackage = "";
        }
    }

    @MainThread
    public boolean tryShowPrompt(Activity activity, boolean coldStart, Callback2 callback) {
        // Returns false without looking at any download when the config flag equals 1 or a prompt
        // has already been shown.
        if (DownloadSdkHolder.getExtraJson().optInt(StringDecoder.decodeString("")) == 1 || promptShown) {
            return false;
        }
        DownloadInfo info = findLatestDownload(activity);
        return promptForDownloadInfo(activity, info, coldStart, callback);
    }

    /**
     * Returns false when there is neither a download nor a record, or when the activity is gone.
     * With only a download, that download is shown. Otherwise the newest usable record is weighed
     * against the download's file time. It returns false if no record is usable, even when a
     * download exists.
     */
    private boolean promptForDownloadInfo(Activity activity, DownloadInfo info, boolean coldStart, Callback2 callback) {
        try {
            if (info == null && records.isEmpty()) {
                return false;
            }
            if (activity == null || activity.isFinishing()) {
                return false;
            }
            if (info != null && records.isEmpty()) {
                // The synthesized record has ad id 0, so showInstallDialog displays it only if an
                // ad model is registered under 0.
                showPromptOnce(activity, new DownloadRecord(info.getId(), 0, 0, info.getPackageName(), info.getTitle(), null, info.getTargetFilePath()), coldStart, callback);
                return true;
            }
            long infoLastModify = 0;
            if (info != null) {
                // Stays 0 when there is no download or its file is missing, so any valid record
                // file wins the comparison below.
                infoLastModify = new File(info.getTargetFilePath()).lastModified();
            }
            boolean result = false;
            // Iterates from the end, so the most recently appended record is tried first.
            ListIterator<DownloadRecord> it = records.listIterator(records.size());
            while (it.hasPrevious()) {
                DownloadRecord record = it.previous();
                if (record == null) {
                    continue;
                }
                if (!DownloadUtils.isPackageInstalled(DownloadSdkHolder.getContext(), record.packageName) && DownloadUtils.isFileValid(record.filePath)) {
                    // Example: a record file modified at 5000 against a download file at 7000
                    // shows the download instead; a record file at 7000 or later is shown itself.
                    if (new File(record.filePath).lastModified() >= infoLastModify) {
                        showPromptOnce(activity, record, coldStart, callback);
                    } else {
                        showPromptOnce(activity, new DownloadRecord(info.getId(), 0, 0, info.getPackageName(), info.getTitle(), null, info.getTargetFilePath()), coldStart, callback);
                    }
                    result = true;
                    break;
                }
            }
            Logger2.debug(TAG, StringDecoder.decodeString("") + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Clears the in-memory and stored records and sets promptShown even when showInstallDialog
     * returns early because no ad model was found.
     */
    public void showPromptOnce(Context ctx, DownloadRecord record, boolean coldStart, Callback2 callback) {
        records.clear();
        showInstallDialog(ctx, record, callback, coldStart);
        promptShown = true;
        AppDownloader.getInstance(ctx).reset();
        store.clear(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        Logger2.debug(TAG, StringDecoder.decodeString(""));
    }

    /**
     * Returns the successful download of the decoded MIME type that has the newest file, provided
     * its package is not installed, its file is valid, the file is not older than AppDownloader's
     * cutoff, and its extra JSON has the decoded key. Returns null when the config flag is 0 or on
     * any failure.
     */
    public DownloadInfo findLatestDownload(Context ctx) {
        DownloadInfo result = null;
        try {
            long downloadTime = AppDownloader.getInstance(ctx).getCutoffTime();
            if (DownloadSdkHolder.getExtraJson().optInt(StringDecoder.decodeString(""), 0) == 0) {
                return null;
            }
            List<DownloadInfo> sownloadStatus = Downloader.getInstance(ctx).getSuccessedDownloadInfosWithMimeType(StringDecoder.decodeString(""));
            if (sownloadStatus == null || sownloadStatus.isEmpty()) {
                return null;
            }
            long latest = 0;
            for (DownloadInfo info : sownloadStatus) {
                if (info == null) {
                    continue;
                }
                if (!DownloadUtils.isPackageInstalled(ctx, info.getPackageName()) && DownloadUtils.isFileValid(info.getTargetFilePath())) {
                    long lastTime = new File(info.getTargetFilePath()).lastModified();
                    // Downloads whose file predates the cutoff are skipped.
                    if (lastTime < downloadTime) {
                        continue;
                    }
                    if (info.getExtra() != null) {
                        try {
                            JSONObject object = new JSONObject(info.getExtra());
                            // latest == 0 accepts the first qualifying download; after that only a
                            // strictly newer file replaces it. Example: with cutoff 150 and files
                            // at 100, 300 and 200, the one at 100 is skipped and 300 is returned.
                            // A malformed extra string is caught and skips only that download.
                            if (object.has(StringDecoder.decodeString("")) && (latest == 0 || lastTime > latest)) {
                                latest = lastTime;
                                result = info;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Upserts by adId and persists the whole list after each change.
     */
    public void saveRecord(long downloadId, long adId, long createdAt, String packageName, String title, String extra, String filePath) {
        for (int i = 0; i < records.size(); i++) {
            DownloadRecord record = records.get(i);
            if (record != null && record.adId == adId) {
                // Replacing in place keeps the record's original position, which decides its turn
                // in the newest-first walk of promptForDownloadInfo.
                records.set(i, new DownloadRecord(downloadId, adId, createdAt, packageName, title, extra, filePath));
                store.save(StringDecoder.decodeString(""), StringDecoder.decodeString(""), records);
                return;
            }
        }
        records.add(new DownloadRecord(downloadId, adId, createdAt, packageName, title, extra, filePath));
        store.save(StringDecoder.decodeString(""), StringDecoder.decodeString(""), records);
    }

    /**
     * Does nothing except log an error when no ad model is registered for the record's adId.
     */
    private void showInstallDialog(Context context, DownloadRecord record, Callback2 callback, boolean coldStart) {
        AdDownloadInfo adInfo = ModelManager.getInstance().getAdModel(record.adId);
        if (adInfo == null) {
            AppLogger.getInstance().logError(StringDecoder.decodeString(""));
            return;
        }
        // The dialog cannot be cancelled, and its title and negative text depend on coldStart.
        // Outside a cold start, the negative text is formatted with the host app's label read from
        // labelRes. The message falls back to a decoded default when the title is empty.
        DownloadSdkHolder.getDownloadSettings().showDialog(new DownloadDialogBuilder(context)
                .setTitle(StringDecoder.decodeString(coldStart ? "" : ""))
                .setMessage(String.format(StringDecoder.decodeString(""), TextUtils.isEmpty(record.title) ? StringDecoder.decodeString("") : record.title))
                .setPositiveText(StringDecoder.decodeString(""))
                .setNegativeText(coldStart ? StringDecoder.decodeString("") : String.format(StringDecoder.decodeString(""), context.getResources().getString(context.getApplicationContext().getApplicationInfo().labelRes)))
                .setCancelable(false)
                .setIcon(DownloadUtils.getFileIcon(context, record.filePath))
                .setClickListener(new DialogClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        DownloadEventReporter.getInstance().sendEvent(StringDecoder.decodeString(""), adInfo);
                        // Resumes the download by its id, narrowed to int.
                        AppDownloadManager.isDownloadResumed(context, (int) record.downloadId);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog) {
                        DownloadEventReporter.getInstance().sendEvent(StringDecoder.decodeString(""), adInfo);
                        // The callback is a captured parameter and may be null.
                        Callback2 cb = callback;
                        if (cb != null) {
                            cb.onFinished();
                        }
                        clearPendingPackage("");
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancel only clears the pending package; no event is sent and the
                        // callback does not run.
                        clearPendingPackage("");
                    }
                }).setDialogType(1).build());
        // The show event and pendingPackage are set as soon as showDialog returns, not when a
        // button is clicked.
        DownloadEventReporter.getInstance().sendEvent(StringDecoder.decodeString(""), adInfo);
        pendingPackage = record.packageName;
    }

    /**
     * TextUtils.equals handles null on both sides. Before any dialog, pendingPackage is null.
     */
    public boolean isPendingPackage(String packageName) {
        return TextUtils.equals(pendingPackage, packageName);
    }


    /**
     * Acts only when the config flag equals 1. Silent mode is set before the confirm activity
     * starts, so a repeat call with the same info does nothing.
     */
    public void resumeDelegate(AdDownloadInfo downloadInfo) {
        if (DownloadSdkHolder.getExtraJson().optInt(StringDecoder.decodeString(""), 0) != 1) {
            return;
        }
        if (!downloadInfo.isSilentMode() && downloadInfo.isNewActivityEnabled()) {
            downloadInfo.setSilentMode(true);
            TTDelegateActivity.startDownloadConfirmActivity(downloadInfo);
        }
    }
}
