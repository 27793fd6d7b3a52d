package com.oh.ad.core.common.preference

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import app.text.StringDecoder

class PreferenceProvider : ContentProvider() {
    companion object {
        val defaultKey = StringDecoder.decode("")

        val prefsNameKey = StringDecoder.decode("")
        val prefKeyName = StringDecoder.decode("")
        val valueKeyName = StringDecoder.decode("")
        val containsMethod = StringDecoder.decode("")
        val getBooleanMethod = StringDecoder.decode("")
        val getFloatMethod = StringDecoder.decode("")
        val getIntMethod = StringDecoder.decode("")
        val getLongMethod = StringDecoder.decode("")
        val getStringMethod = StringDecoder.decode("")
        val putBooleanMethod = StringDecoder.decode("")
        val putFloatMethod = StringDecoder.decode("")
        val putIntMethod = StringDecoder.decode("")
        val putLongMethod = StringDecoder.decode("")
        val putStringMethod = StringDecoder.decode("")

        fun getProvider(context: Context): Uri = Uri.parse(StringDecoder.decode("") + context.packageName + StringDecoder.decode(""))
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val ret = Bundle()
        val context = context ?: return ret
        val pref = context.getSharedPreferences(extras?.getString(prefsNameKey), Context.MODE_PRIVATE)
        when (method) {
            containsMethod -> {
                ret.putBoolean(valueKeyName, pref.contains(extras?.getString(prefKeyName)))
            }
            getBooleanMethod -> {
                ret.putBoolean(valueKeyName, pref.getBoolean(
                        extras?.getString(prefKeyName), extras?.getBoolean(defaultKey) ?: false))
            }
            getFloatMethod -> {
                ret.putFloat(valueKeyName, pref.getFloat(
                        extras?.getString(prefKeyName), extras?.getFloat(defaultKey) ?: 0f))
            }
            getIntMethod -> {
                ret.putInt(valueKeyName, pref.getInt(
                        extras?.getString(prefKeyName), extras?.getInt(defaultKey) ?: 0))
            }
            getLongMethod -> {
                ret.putLong(valueKeyName, pref.getLong(
                        extras?.getString(prefKeyName), extras?.getLong(defaultKey) ?: 0L))
            }
            getStringMethod -> {
                ret.putString(valueKeyName, pref.getString(
                        extras?.getString(prefKeyName), extras?.getString(defaultKey)))
            }
            putBooleanMethod -> {
                pref.edit().putBoolean(
                        extras?.getString(prefKeyName), extras?.getBoolean(valueKeyName) ?: false).apply()
            }
            putFloatMethod -> {
                pref.edit().putFloat(
                        extras?.getString(prefKeyName), extras?.getFloat(valueKeyName) ?: 0f).apply()
            }
            putIntMethod -> {
                pref.edit().putInt(extras?.getString(prefKeyName), extras?.getInt(valueKeyName) ?: 0).apply()
            }
            putLongMethod -> {
                pref.edit().putLong(
                        extras?.getString(prefKeyName), extras?.getLong(valueKeyName) ?: 0L).apply()
            }
            putStringMethod -> {
                pref.edit().putString(extras?.getString(prefKeyName), extras?.getString(valueKeyName)).apply()
            }
        }
        return ret
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun onCreate(): Boolean {
        return true
    }
}
