/*
 * Provider that, on creation, hands its context to BatteryPrefs and answers call() with a Bundle
 * that carries BatteryMonitor as a binder. Query, type, insert, update and delete all do nothing.
 * A client builds the target URI with getAuthorityUri and calls ACTION_GET_BINDER to get the
 * binder.
 */
package com.oh.batterymonitor

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import activity.BaseApplication
import androidx.core.app.BundleCompat
import app.battery.BatteryMonitor
import app.battery.BatteryPrefs
import app.text.StringDecoder

/**
 * 电池监控 Provider，负责启动时初始化 [BatteryPrefs] 的 appContext，并提供跨进程获取
 * [BatteryMonitor] 的 Binder 入口。
 *
 * 通过 [call] 方法调用 [ACTION_GET_BINDER] 即可获取 Binder。
 */
class MonitorProvider:ContentProvider(){
    companion object{
        init {
            // 类加载时解码一次，结果不保留。
            StringDecoder.decodeString("")
        }

        /**
         * Method name that call() matches to return the binder; it is decoded once, when the
         * companion initializes.
         */
        @JvmField
        val ACTION_GET_BINDER = StringDecoder.decodeString("")

        /**
         * Bundle key under which call() stores the binder, so clients must read it back with this
         * same key.
         */
        @JvmField
        val KEY_BINDER = StringDecoder.decodeString("")

        fun getAuthorityUri(): Uri {
            // The URI is a decoded prefix, then this app's package name, then a decoded suffix, so
            // it differs per package; BaseApplication must already hold a context.
            val authorityUri = StringDecoder.decodeString("") + BaseApplication.getContext().packageName + StringDecoder.decodeString("")
            return Uri.parse(authorityUri)
        }
    }

    override fun onCreate(): Boolean {
        // Android creates providers before Application.onCreate, so BatteryPrefs has a context
        // early; the !! throws if the provider has no context.
        BatteryPrefs.context = context!!
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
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

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        val bundle = Bundle()

        // Any other method name falls through, and the caller gets an empty Bundle rather than
        // null.
        when(method){
            ACTION_GET_BINDER->{
                // BatteryMonitor itself is stored as the IBinder, so callers in other processes
                // receive a proxy to it.
                BundleCompat.putBinder(bundle, KEY_BINDER, BatteryMonitor)
            }
        }

        return bundle
    }
}
