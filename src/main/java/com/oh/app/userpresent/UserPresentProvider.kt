/*
 * A ContentProvider that holds no data. onCreate reports success, query, getType and insert return
 * null, delete and update report zero rows, and call returns a new empty Bundle for any method
 * name.
 */
package com.oh.app.userpresent

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import app.text.StringDecoder

class UserPresentProvider : ContentProvider() {

    companion object {
        /**
         * Runs StringDecoder.decode once, when the class is initialized; the returned value is not
         * stored.
         */
        init {
            StringDecoder.decode("")
        }
    }

    override fun onCreate(): Boolean {
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        return Bundle()
    }
}
