/*
 * Stand-in for the download library's DialogBuilderFactory (not served): the host's builder of the download screens'
 * dialogs.
 */
package com.ss.android.socialbase.appdownloader.callback;

import android.content.Context;

import com.ss.android.socialbase.appdownloader.api.DialogBuilder;

public interface DialogBuilderFactory {
    DialogBuilder createBuilder(Context context);

    boolean isEnabled();
}
