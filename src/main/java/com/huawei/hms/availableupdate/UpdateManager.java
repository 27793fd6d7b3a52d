/*
 * Downloads an update package into a local file and reports status codes and byte progress to one
 * ProgressListener. download checks preconditions (valid info, storage state, target file,
 * directory, free space), then performDownload uses the saved DownloadState to reuse a finished
 * file, resume a partial one or start over. The stream from createProgressStream saves received
 * counts into that state while writing, so a later call can resume. Every outcome reaches the
 * caller only through notifyProgress.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.text.StringDecoder;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.update.provider.UpdateProvider;
import com.huawei.hms.utils.Checker;
import com.huawei.hms.utils.FileUtil;
import com.huawei.hms.utils.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * UpdateTask Download task implementation class.
 */

public class UpdateManager implements UpdateTask {

    public final DownloadState downloadState;

    public final Downloader2 downloader;

    public final Context context;

    /**
     * Download progress monitoring.
     */
    public ProgressListener listener;

    /**
     * Download target file.
     */
    public File targetFile;

    public UpdateManager(Context context) {
        this.downloader = new DefaultDownloader();
        this.downloadState = new DownloadState();
        // Only the application context is kept; it is what DownloadState and the downloader later
        // receive.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Reads the listener under the same lock as setListener, so once cancel clears it no further
     * status reaches the old listener; targetFile accompanies every status.
     */
    public final synchronized void notifyProgress(int statusCode, int bytesDownloaded, int bytesTotal) {
        ProgressListener listener = this.listener;
        if (listener != null) {
            listener.onDownloadStatus(statusCode, bytesDownloaded, bytesTotal, targetFile);
        }
    }

    public final synchronized void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void cancel() {
        HMSLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
        // The listener is cleared before the downloader is stopped, so statuses produced while the
        // download unwinds are dropped.
        setListener(null);
        // Notify the downloader to exit.
        downloader.cancel();

    }

    @Override
    public void download(ProgressListener listener, UpdateInfo2 app) {
        Checker.checkNonNull(listener, StringDecoder.decode(""));

        HMSLog.i(StringDecoder.decode(""), StringDecoder.decode(""));

        // Set before validation so the early failure codes below also reach the listener.
        setListener(listener);

        if (app == null || !app.isValid()) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            notifyProgress(2201, 0, 0);
            return;
        }

        String state = Environment.getExternalStorageState();
        if (!StringDecoder.decode("").equals(state)) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            notifyProgress(2204, 0, 0);
            return;
        }

        final String pkg = app.packageName;
        if (TextUtils.isEmpty(pkg)) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            notifyProgress(2201, 0, 0);
            return;
        }
        // targetFile is shared state used afterwards by notifyProgress and the progress stream.
        targetFile = UpdateProvider.getLocalFile(context, pkg + StringDecoder.decode(""));
        if (targetFile == null) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            notifyProgress(2204, 0, 0);
            return;
        }

        // Make sure the download directory exists
        File parent = targetFile.getParentFile();
        // mkdirs returns false for an existing directory, so isDirectory accepts it; only a
        // missing parent or one that cannot be created fails.
        if (parent == null || !(parent.mkdirs() || parent.isDirectory())) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            notifyProgress(2201, 0, 0);
            return;
        }
        long usableSpace = parent.getUsableSpace();
        // Three times the package size must be free, e.g. a 10 MB package needs 30 MB usable or
        // 2203 is reported.
        long mustSpace = app.size * 3;
        if (usableSpace < mustSpace) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            notifyProgress(2203, 0, 0);
            return;
        }

        try {
            // An UpdateException is reported as 2101; IOExceptions are handled inside
            // performDownload.
            performDownload(app);
        } catch (UpdateException ignore) {
            HMSLog.w(StringDecoder.decode(""), StringDecoder.decode(""));
            notifyProgress(2101, 0, 0);
        }
    }

    public void performDownload(UpdateInfo2 app) throws UpdateException {
        HMSLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
        OutputStream os = null;
        try {
            final String pkg = app.packageName;
            if (TextUtils.isEmpty(pkg)) {
                HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
                notifyProgress(2201, 0, 0);
                return;
            }
            // Loads the state saved for this package; isSameTask then checks it against this URL,
            // size and hash.
            downloadState.load(getContext(), pkg);
            if (downloadState.isSameTask(app.url, app.size, app.hash)) {
                if (downloadState.getReceived() == downloadState.getSize()) {
                    // The cached download is complete; reuse it if its hash matches.
                    if (FileUtil.verifyHash(app.hash, targetFile)) {
                        notifyProgress(2000, 0, 0);
                        return;
                    } else {
                        // A complete file whose hash fails is discarded: state is reset and a
                        // fresh stream rewrites the file.
                        downloadState.reset(app.url, app.size, app.hash);
                        os = createProgressStream(targetFile, app.size, pkg);
                    }
                } else {
                    // The cached download is partial; resume from the saved position.
                    os = createProgressStream(targetFile, app.size, pkg);
                    ((ProgressFileOutputStream) os).seek(downloadState.getReceived());
                }
            } else {
                downloadState.reset(app.url, app.size, app.hash);
                os = createProgressStream(targetFile, app.size, pkg);
            }
            // The received count is the start offset; when resuming it matches the seek position
            // set above.
            int statusCode = downloader.download(app.url, os, downloadState.getReceived(), downloadState.getSize(), context);
            // Both 200 and 206 count as a finished transfer, but only a matching hash yields 2000;
            // a mismatch gives 2202.
            if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_PARTIAL) {
                // Download succ
                // Verify hash file value
                if (FileUtil.verifyHash(app.hash, targetFile)) {
                    notifyProgress(2000, 0, 0);
                } else {
                    notifyProgress(2202, 0, 0);
                }
            } else {
                HMSLog.e(StringDecoder.decode(""), StringDecoder.decode("") + statusCode);
                notifyProgress(2201, 0, 0);
            }
        } catch (IOException e) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            notifyProgress(2201, 0, 0);
        } finally {
            // Runs on every path, including the early returns where os is still null.
            downloader.close();
            IOUtils.closeQuietly(os);
        }
    }

    public final ProgressFileOutputStream createProgressStream(File target, int total, String pkg) throws IOException {
        return new ProgressFileOutputStream(target, total) {
            // Starts at zero so the first write always reports progress.
            public long lastZoreTime = 0L;

            // Begins at the saved received count, so after a resume reported totals include bytes
            // from earlier runs.
            public int speedTotal = downloadState.getReceived();

            @Override
            public void write(byte[] buffer, int byteOffset, int byteCount) throws IOException {
                super.write(buffer, byteOffset, byteCount);

                speedTotal += byteCount;
                // Beyond 200 MB no further progress is saved or reported, though the bytes are
                // still written by super.write.
                if (speedTotal > 200 * 1024 * 1024) {
                    // 如果超大200M
                    return;
                }
                long now = System.currentTimeMillis();
                // Reports at most once per second; Math.abs also lets a clock moved backwards
                // trigger a report.
                if (Math.abs(now - lastZoreTime) > 1000) {
                    // 一秒进度更新一次
                    lastZoreTime = now;

                    reportBytes(speedTotal);
                }
                // 下载完成时，需要上报进度
                if (speedTotal == total) {
                    // Reaching total forces a final report even inside the one-second window,
                    // possibly repeating the same value.
                    reportBytes(speedTotal);
                }
            }

            public final void reportBytes(int speedTotal) {
                // Saving before notifying lets a later performDownload resume from the last saved
                // count.
                downloadState.saveReceived(getContext(), speedTotal, pkg);
                // 关键进度回调(成功或失败由调用方回调)
                notifyProgress(2100, speedTotal, total);
            }
        };
    }
}
