/*
 * Builds an intent whose action is DownloadConstants.ACTION_PREFIX joined with a suffix, carrying
 * the file path, two int extras of 1 and a boolean true, and launches it in a cleared new task
 * that keeps no history entry.
 */
package com.ss.android.socialbase.appdownloader.intents;

import android.content.Context;
import android.content.Intent;

import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import app.util.LogMessages;
import app.text.StringDecoder;

public class ExtrasLaunchIntent extends IntentTask {
    public ExtrasLaunchIntent(Context context, DownloadSettings task, String filePath) {
        super(context, task, filePath);
    }

    @Override
    public Intent buildIntent() {
        // The chained putExtra calls all act on the one Intent, so invoke holds all four extras
        // when the flags are added; the two int extras are separate keys with the same value.
        Intent invoke = new Intent(LogMessages.concat(new StringBuilder(), DownloadConstants.ACTION_PREFIX, "")).putExtra(StringDecoder.decodeString(""), this.filePath).putExtra(StringDecoder.decodeString(""), 1).putExtra(StringDecoder.decodeString(""), 1).putExtra(StringDecoder.decodeString(""), true);
        invoke.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        invoke.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        invoke.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        return invoke;
    }
}
