/*
 * Builds an intent with a fixed decoded action that carries the file path and one boolean extra
 * set to true, and starts it in a cleared new task with no history entry, so it can be fired from
 * a non-Activity context.
 */
package com.ss.android.socialbase.appdownloader.intents;

import android.content.Context;
import android.content.Intent;

import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import app.text.StringDecoder;

public class BoolExtraIntent extends IntentTask {
    public BoolExtraIntent(Context context, DownloadSettings task, String filePath) {
        super(context, task, filePath);
    }

    @Override
    public Intent buildIntent() {
        Intent intent = new Intent(StringDecoder.decodeString(""));
        intent.putExtra(StringDecoder.decodeString(""), this.filePath);
        intent.putExtra(StringDecoder.decodeString(""), true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        return intent;
    }
}
