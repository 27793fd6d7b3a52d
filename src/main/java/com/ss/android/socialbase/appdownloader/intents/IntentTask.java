/*
 * Base for the intent builders in this package. It holds the context, settings and file path that
 * each subclass reads in buildIntent, and canResolve builds the intent and asks the PackageManager
 * whether any activity on this device can handle it.
 */
package com.ss.android.socialbase.appdownloader.intents;

import android.content.Context;
import android.content.Intent;

import com.ss.android.socialbase.downloader.log.Logger2;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import app.text.StringDecoder;

public abstract class IntentTask implements InstallIntentHolder {
    public final Context context;
    public final String filePath;
    public final DownloadSettings task;

    public IntentTask(Context context, DownloadSettings task, String filePath) {
        this.context = context;
        this.task = task;
        this.filePath = filePath;
    }

    public boolean canResolve() {
        // Without a context there is no PackageManager to ask, so no intent is built.
        if (this.context == null) {
            return false;
        }
        // A subclass may return null here, for example JsonIntentBuilder with no action;
        // resolveActivity then throws inside the try and the catch reports false.
        Intent i = buildIntent();
        try {
            if (i.resolveActivity(this.context.getPackageManager()) != null) {
                return true;
            }
            return false;
        } catch (Throwable th) {
            if (Logger2.isDebugEnabled()) {
                StringDecoder.decodeString("");
                StringDecoder.decodeString("");
            }
            return false;
        }
    }
}
