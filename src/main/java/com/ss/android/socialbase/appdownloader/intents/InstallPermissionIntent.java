package com.ss.android.socialbase.appdownloader.intents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.RequiresApi;

import app.text.StringDecoder;

@RequiresApi(api = 26)
public class InstallPermissionIntent extends IntentTask {
    public InstallPermissionIntent(Context context) {
        super(context, null, null);
    }

    @Override
    public Intent buildIntent() {
        Intent intent = new Intent(StringDecoder.decodeString(""), Uri.parse(StringDecoder.decodeString("") + this.context.getPackageName()));
        intent.addFlags(1073741824);
        intent.addFlags(8388608);
        intent.addFlags(268435456);
        return intent;
    }
}
