/*
 * Holds one download's URL and target file, and applies the result to the owning config manager
 * when the download ends. On failure the cached config file is deleted. On success the configs are
 * reloaded, a timestamp is stored and a package-local broadcast is sent. The running flag must be
 * true before finish is called, otherwise finish does nothing.
 */
package app.device;

import android.content.Context;
import android.content.Intent;

import activity.BaseApplication;
import config.ConfigManager.DownloadManagerCallback;
import app.prefs.MmkvStore;
import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadTask {

    public String url;
    public Listener listener;
    public File targetFile;
    /**
     * Guards finish: only the call that flips it from true to false does any work, so repeated or
     * late finish calls are ignored.
     */
    public AtomicBoolean running = new AtomicBoolean();

    public DownloadTask(String url, String targetFile) {
        final File file = new File(targetFile);
        this.url = url;
        this.targetFile = file;
    }

    public interface Listener {

    }

    public final void finish(Exception exception) {
        if (!running.compareAndSet(true, false)) {
            return;
        }

        Listener listener = this.listener;

        if (listener != null) {

            // The listener must be a DownloadManagerCallback; any other Listener implementation
            // makes this cast throw.
            DownloadManagerCallback callback = (DownloadManagerCallback) listener;


            // Runs on both paths, so the exception passed here is null on success.
            LogMessages.logDecodedThrowable("", exception, StringDecoder.decodeString(""));

            // let ConfigManager know that we are done
            callback.configManager.downloader = null;
            // The file deleted is the config manager's cache path, which is read from the manager,
            // not from targetFile.
            if (exception != null) {
                try {
                    // delete the cache file
                    new File(callback.configManager.cacheFilePath).delete();
                } catch (Throwable ignored) {
                }
            } else {
                // config successfully downloaded - let's apply it
                callback.configManager.loadConfigs();

                // Records the wall-clock time of this successful download.
                MmkvStore store = MmkvStore.FACTORY.getStore(StringDecoder.decodeString(""));
                store.putLong(StringDecoder.decodeString(""),
                        System.currentTimeMillis());


                // drop a broadcast
                Context context = BaseApplication.getContext();
                Intent it = new Intent(StringDecoder.decodeString(""));
                // Setting the package limits delivery to receivers inside this app.
                it.setPackage(context.getPackageName());
                context.sendBroadcast(it);
            }
        }

    }
}
