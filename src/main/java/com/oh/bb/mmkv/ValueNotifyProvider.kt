/*
 * Provider that serves no data: every read or write returns null or 0. Its companion builds
 * per-channel URIs under this app's package name.
 */
package com.oh.bb.mmkv

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.text.StringDecoder

/**
 * MMKV 值变更通知 Provider。
 */
class ValueNotifyProvider : ContentProvider() {

    companion object FACTORY {
        init {
            // 类加载时解码一次，结果不保留。
            StringDecoder.decodeString("")
        }

        /**
         * 根据通道名构造对应的通知 URI。
         *
         * @param context 用于获取包名的 Context。
         * @param name 通道名，用于区分不同的通知目标。
         * @return 该通道对应的通知 URI。
         */
        fun buildUri(context: Context, name: String): Uri {
            // The URI is a decoded prefix, the package name, a decoded separator and then the raw
            // channel name. The name is not encoded, so any reserved characters in it are parsed
            // as URI syntax rather than as part of the name.
            val uriStr = StringDecoder.decodeString("") + context.packageName + StringDecoder.decodeString("") + name
            return Uri.parse(uriStr)
        }
    }

    /**
     * There is nothing to set up, and returning true reports a successful load.
     */
    override fun onCreate(): Boolean = true

    /**
     * 通知专用，不提供真正的数据查询能力。
     */
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    /**
     * No MIME type is reported for any URI.
     */
    override fun getType(uri: Uri): String? = null

    /**
     * 通知专用，不提供真正的插入能力，调用将直接返回 `null`。
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    /**
     * 通知专用，不提供真正的删除能力，调用将直接返回 `0`。
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    /**
     * 通知专用，不提供真正的更新能力，调用将直接返回 `0`。
     */
    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0
}
