/*
 * Drives one plugin update. update reports the start, resolves plugin info into the task's state,
 * and then acts on that state: it downloads and prepares a file, downloads and hands the file to a
 * LoadCallback, or reports at once. Results, failures and cancellations are all reported through
 * the extras reached from task.getListener(), so every task passed in needs a listener. The states
 * written here are 3 when info resolves, -3 when it does not, -2 when resolving throws, -4 on
 * failure, -7 on cancellation and 1 on success.
 */
package com.kwai.sodler.lib;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.text.StringDecoder;
import app.util.strings.builder.StringBuilderUtils;

import com.kwad.sdk.utils.ChecksumUtils;
import com.kwad.sdk.utils.FileStreamUtils;
import com.kwai.sodler.lib.info.PluginInfo;
import com.kwai.sodler.lib.ext.PluginError;
import com.kwai.sodler.lib.task.AesUtils;
import com.kwai.sodler.lib.task.LoadTask;

import java.io.File;

public final class PluginInstaller implements AesUtils {

    public final Context appContext;
    /**
     * Set through setListener; loadPlugin needs it for state-3 tasks whose downloaded file does
     * not already match its checksum.
     */
    public AesUtils.LoadCallback listener;

    public PluginInstaller(Context appContext) {
        // Stores only the application context, which lives as long as the process.
        this.appContext = appContext.getApplicationContext();
    }

    @TargetApi(11)
    private void applyPluginInfo(int state, @NonNull LoadTask task) {
        // Only states 0 and -1 are acted on. State 0 with resolvable info moves the task to 3 and
        // copies the resolved fields in. State -1, or state 0 whose info resolves to null, becomes
        // -3. Any other state is left unchanged.
        if (state == 0) {
            PluginInfo info = PluginInfoResolver.resolveInfo(task);
            if (info != null) {
                StringBuilder message = new StringBuilder(StringDecoder.decodeString(""));
                StringBuilderUtils.appendTwo(message, info.version, "");
                message.append(info.checksum);

                task.setState(3);
                task.setSignature(info.checksum);
                task.setTimeout(info.size);
                task.setChecksum(info.filePath);
                task.setAlias(info.version);
                return;
            }
        } else if (state != -1) {
            return;
        }
        task.setState(-3);
    }

    /**
     * Failures are reported through onResult just like successes; state -4, the error and the
     * failed mark are set first so listeners can tell the two apart.
     */
    private void failUpdate(LoadTask task, PluginError.UpdateError error) {
        StringBuilder message = new StringBuilder(StringDecoder.decodeString(""));
        message.append(task.getState());
        task.setState(-4);
        task.setError(error);
        task.markFailed();
        notifyComplete(task);
    }

    private void loadPlugin(LoadTask task, File file) throws PluginError.UpdateError, PluginError.CancelError {
        System.currentTimeMillis();
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        task.getName();
        // The install itself is the callback's job; with no callback registered, the update fails
        // with code 2008.
        LoadCallback loadCallback = listener;
        if (loadCallback != null) {
            loadCallback.load(task, file);
            System.currentTimeMillis();
            StringDecoder.decodeString("");
            StringDecoder.decodeString("");
            task.getName();
            StringDecoder.decodeString("");
            return;
        }
        throw new PluginError.UpdateError(StringDecoder.decodeString(""), 2008);
    }

    /**
     * These static helpers dereference task.getListener() and getExtras(), so a task without a
     * listener makes them throw a NullPointerException.
     */
    public static void notifyCancel(LoadTask task) {
        StringBuilder message = new StringBuilder(StringDecoder.decodeString(""));
        message.append(task.getState());
        task.setState(-7);
        task.getListener().getExtras().onCancel(task);
    }

    public static void notifyComplete(LoadTask task) {
        StringBuilder message = new StringBuilder(StringDecoder.decodeString(""));
        message.append(task.getState());

        task.getListener().getExtras().onResult(task);
    }

    public static void notifyStart(LoadTask task) {
        StringBuilder message = new StringBuilder(StringDecoder.decodeString(""));
        message.append(task.getState());

        task.getListener().getExtras().onStart(task);
    }

    private LoadTask prepareTask(LoadTask task) {
        // An installed task first has its name cleared from the downloader. A task with no plugin
        // info is stored in the cache before info is resolved.
        if (task.isInstalled()) {
            task.getListener().getDownloader().clear(task.getName());
        }

        try {
            if (task.getPluginInfo() == null) {
                task.getListener().getCache().store(task);
            }

            // An empty or null name takes the -1 path, so it ends as -3 and skips resolution.
            if (TextUtils.isEmpty(task.getName())) {
                applyPluginInfo(-1, task);
            } else {
                applyPluginInfo(0, task);
            }
        } catch (Exception e) {
            // Any exception during preparation becomes state -2 with error code 2006 instead of
            // propagating.
            StringBuilder message = new StringBuilder(StringDecoder.decodeString(""));
            message.append(e.toString());

            PluginLogger.logMessage(StringDecoder.decodeString(""), message.toString());
            PluginLogger.logThrowable(StringDecoder.decodeString(""), e);
            task.setState(-2);
            task.setError(new PluginError.UpdateError(e, 2006));
        }
        return task;
    }

    @Override
    public final LoadTask update(@NonNull LoadTask task) {
        StringBuilder message = new StringBuilder(StringDecoder.decodeString(""));
        message.append(task.getName());

        task.appendLog(StringDecoder.decodeString(""));
        notifyStart(task);
        prepareTask(task);

        // Cancellation is checked before any download and again after it, so a task cancelled
        // while downloading still ends in onCancel and not onResult.
        if (task.isCancelled()) {
            notifyCancel(task);
            return task;
        }

        // The sequence is: prepare the downloader (2005 on failure), download with the signature
        // and the config's verify flag (2003), then run prepareFile on the downloaded file (2004)
        // before reporting success.
        if (task.getState() == 2) {
            try {
                task.getListener().getDownloader().prepare();
            } catch (Throwable e) {
                PluginLogger.logThrowable(StringDecoder.decodeString(""), e);

                failUpdate(task, new PluginError.UpdateError(e, 2005));
                return task;
            }

            File downloaded;
            try {
                downloaded = task.getListener().getDownloader().download(task.getSignature(),
                        task.getListener().getConfig().shouldVerify());
            } catch (Throwable e) {
                StringBuilder message2 = new StringBuilder(StringDecoder.decodeString(""));
                message2.append(e.getLocalizedMessage());

                PluginLogger.logThrowable(StringDecoder.decodeString(""), e);
                failUpdate(task, new PluginError.UpdateError(e, 2003));
                return task;
            }

            if (task.isCancelled()) {
                notifyCancel(task);
                return task;
            }

            try {

                FileStreamUtils.prepareFile(appContext, null, downloaded);
                task.setUrl(downloaded.getAbsolutePath());
                task.setState(1);
                notifyComplete(task);
                return task;
            } catch (Throwable e) {
                PluginLogger.logThrowable(StringDecoder.decodeString(""), e);

                failUpdate(task, new PluginError.UpdateError(e, 2004));
                return task;
            }

        } else if (task.getState() == 3) {
            try {
                task.getListener().getDownloader().prepare();
            } catch (Throwable e) {

                PluginLogger.logThrowable(StringDecoder.decodeString(""), e);
                failUpdate(task, new PluginError.UpdateError(e, 2005));
                return task;
            }

            File downloaded;
            try {
                downloaded = task.getListener().getDownloader().download(task.getSignature(),
                        task.getListener().getConfig().shouldVerify());
            } catch (Throwable e) {
                StringBuilder message2 = new StringBuilder(StringDecoder.decodeString(""));
                message2.append(e.getLocalizedMessage());

                PluginLogger.logThrowable(StringDecoder.decodeString(""), e);
                failUpdate(task, new PluginError.UpdateError(e, 2003));
                return task;
            }

            // A downloaded file whose checksum already equals the task's expected value counts as
            // installed, so the callback is skipped. A null expected value always goes through
            // loadPlugin.
            if (task.getChecksum() != null &&
                    downloaded.exists() && TextUtils.equals(ChecksumUtils.checksumOf(downloaded), task.getChecksum())) {
                task.setUrl(downloaded.getAbsolutePath());
                task.setState(1);
                notifyComplete(task);
                return task;
            }

            // Only UpdateError and CancelError are caught here; any other exception from the
            // callback propagates out of update.
            try {

                loadPlugin(task, downloaded);
                task.setUrl(downloaded.getAbsolutePath());
                task.setState(1);
                notifyComplete(task);
                return task;

            } catch (PluginError.UpdateError e) {

                StringBuilder message2 = new StringBuilder(StringDecoder.decodeString(""));
                message2.append(e.getLocalizedMessage());

                PluginLogger.logThrowable(StringDecoder.decodeString(""), e);
                task.setError(e);
                failUpdate(task, e);
                return task;
            } catch (PluginError.CancelError e) {
                notifyCancel(task);
                return task;
            }

        } else {
            // Any state not handled above, including -2 and -3 from prepareTask, is reported as
            // finished without a download.
            notifyComplete(task);
            return task;
        }
    }

    /**
     * Returns this so that setting the callback can be chained.
     */
    @Override
    public final AesUtils setListener(AesUtils.LoadCallback callback) {
        listener = callback;
        return this;
    }
}
