/*
 * Builds an install intent whose action and extra names are not fixed in code but read from the
 * download settings and run through ConfigCodec.decode with a key that is also stored in those
 * settings, so changing the settings changes where the intent goes.
 */
package com.ss.android.socialbase.appdownloader.intents;

import android.content.Context;
import android.content.Intent;

import com.ss.android.socialbase.appdownloader.install.ConfigCodec;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import app.text.StringDecoder;

public class ActionIntent extends IntentTask {
    public ActionIntent(Context context, DownloadSettings task, String filePath) {
        super(context, task, filePath);
    }

    @Override
    public Intent buildIntent() {
        // The key is read once and shared by all four decode calls below, so a different stored
        // key changes every derived name together.
        String encodedKey = this.task.getString(StringDecoder.decodeString(""));
        String encodeFilePath = ConfigCodec.decode(this.task.getString(StringDecoder.decodeString("")), encodedKey);
        String encodeSrtPath = ConfigCodec.decode(this.task.getString(StringDecoder.decodeString("")), encodedKey);
        String encodeSingTop = ConfigCodec.decode(this.task.getString(StringDecoder.decodeString("")), encodedKey);
        String encodeAction = ConfigCodec.decode(this.task.getString(StringDecoder.decodeString("")), encodedKey);
        Intent intent = new Intent();
        // The first decoded name carries the path this task was built with; the factory passes
        // either the target file path or the absolute save path.
        intent.putExtra(encodeFilePath, this.filePath);
        intent.putExtra(encodeSrtPath, StringDecoder.decodeString(""));
        intent.putExtra(encodeSingTop, true);
        intent.setAction(encodeAction);
        // NEW_TASK lets the intent be started from a non-Activity context, and CLEAR_TASK only
        // takes effect together with NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }
}
