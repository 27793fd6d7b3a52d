/*
 * Stand-in for the HMS Core SDK's update file provider (com.huawei.hms.update.provider.UpdateProvider; not served):
 * downloaded packages live in the app's external cache folder, and are shared as content URIs under an authority.
 */
package com.huawei.hms.update.provider;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class UpdateProvider {

    /** The file of that name in the app's external cache folder, or null without one. */
    public static File getLocalFile(Context context, String name) {
        File folder = context.getExternalCacheDir();
        return folder == null ? null : new File(folder, name);
    }

    /** A content URI for the file under the authority, its name as the path. */
    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority).appendPath(file.getName()).build();
    }
}
