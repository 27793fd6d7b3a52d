/*
 * Stand-in for the HMS Core SDK's download bookkeeping (com.huawei.hms.availableupdate.DownloadState; not served):
 * the address, size, hash and bytes received of a package's download, kept in SharedPreferences so that it resumes.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class DownloadState {

    private String url;

    private int size;

    private String hash;

    private int received;

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences(DownloadState.class.getName(), Context.MODE_PRIVATE);
    }

    /** Reads the package's saved download, if any. */
    public void load(Context context, String pkg) {
        SharedPreferences store = store(context);
        url = store.getString(pkg + ".url", null);
        size = store.getInt(pkg + ".size", 0);
        hash = store.getString(pkg + ".hash", null);
        received = store.getInt(pkg + ".received", 0);
    }

    public boolean isSameTask(String url, int size, String hash) {
        return !TextUtils.isEmpty(this.url) && this.url.equals(url) && this.size == size
                && !TextUtils.isEmpty(this.hash) && this.hash.equals(hash);
    }

    /** Starts the download anew. */
    public void reset(String url, int size, String hash) {
        this.url = url;
        this.size = size;
        this.hash = hash;
        this.received = 0;
    }

    public int getReceived() {
        return received;
    }

    public int getSize() {
        return size;
    }

    /** Saves the download with the bytes received so far. */
    public void saveReceived(Context context, int received, String pkg) {
        this.received = received;
        store(context).edit()
                .putString(pkg + ".url", url)
                .putInt(pkg + ".size", size)
                .putString(pkg + ".hash", hash)
                .putInt(pkg + ".received", received)
                .apply();
    }
}
