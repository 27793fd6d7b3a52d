/*
 * Builds an intent aimed at this app's own package through a URI made of a decoded prefix followed
 * by the package name, with no settings or file path, for API 26 and above.
 */
package com.ss.android.socialbase.appdownloader.intents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.RequiresApi;

import app.text.StringDecoder;

/**
 * RequiresApi makes lint flag any use of this class from code that is not guarded for API 26 or
 * later.
 */
@RequiresApi(api = 26)
public class InstallPermissionIntent extends IntentTask {
    public InstallPermissionIntent(Context context) {
        super(context, null, null);
    }

    @Override
    public Intent buildIntent() {
        // The constructor passes null settings and path, so only context may be read here; the
        // package name makes the URI point at this app.
        Intent intent = new Intent(StringDecoder.decodeString(""), Uri.parse(StringDecoder.decodeString("") + this.context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
