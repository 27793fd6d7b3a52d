/*
 * Stand-in for the Getui GTC base's provider (com.getui.gtc.base.GtcProvider), which no registry serves: registered in
 * the manifest, it keeps the application context from the program's start for the GTC code.
 */
package com.getui.gtc.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

public class GtcProvider extends ContentProvider {
    private static volatile Context context;

    public static Context context() {
        return context;
    }

    public static void setContext(Context app) {
        if (app != null) {
            context = app.getApplicationContext() != null ? app.getApplicationContext() : app;
        }
    }

    public static String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    @Override
    public boolean onCreate() {
        setContext(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
