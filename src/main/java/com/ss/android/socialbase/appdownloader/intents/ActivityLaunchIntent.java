package com.ss.android.socialbase.appdownloader.intents;

import android.content.Context;
import android.content.Intent;

import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import app.util.LogMessages;
import app.text.StringDecoder;

public class ActivityLaunchIntent extends IntentTask {
    public ActivityLaunchIntent(Context context, DownloadSettings task, String filePath) {
        super(context, task, filePath);
    }

    @Override
    public Intent buildIntent() {
        Intent invoke = new Intent(LogMessages.concat(new StringBuilder(), DownloadConstants.ACTION_PREFIX, "")).putExtra(StringDecoder.decodeString(""), this.filePath).putExtra(StringDecoder.decodeString(""), 1);
        invoke.addFlags(268435456);
        invoke.addFlags(32768);
        invoke.addFlags(1073741824);
        return invoke;
    }
}
