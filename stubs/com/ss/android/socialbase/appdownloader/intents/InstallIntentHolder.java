/*
 * Stand-in for the download library's install intent holder (not served): builds the intent that opens an installer.
 */
package com.ss.android.socialbase.appdownloader.intents;

import android.content.Intent;

public interface InstallIntentHolder {
    Intent buildIntent();
}
