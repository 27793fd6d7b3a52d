package com.ss.android.socialbase.appdownloader.intents;

import android.content.Context;
import android.content.Intent;

import app.text.StringDecoder;

public class SecuritySettingsIntent extends IntentTask {
    public SecuritySettingsIntent(Context context) {
        super(context, null, null);
    }

    @Override
    public Intent buildIntent() {
        Intent intent = new Intent(StringDecoder.decodeString(""));
        intent.addFlags(268435456);
        intent.addFlags(1073741824);
        intent.addFlags(8388608);
        return intent;
    }
}
