/*
 * Builds a fixed-action intent with no data, settings or file path, and starts it in a new task
 * that is left out of the history and the recent apps list.
 */
package com.ss.android.socialbase.appdownloader.intents;

import android.content.Context;
import android.content.Intent;

import app.text.StringDecoder;

public class SecuritySettingsIntent extends IntentTask {
    public SecuritySettingsIntent(Context context) {
        // Only context is set, so buildIntent uses nothing else.
        super(context, null, null);
    }

    @Override
    public Intent buildIntent() {
        Intent intent = new Intent(StringDecoder.decodeString(""));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        return intent;
    }
}
