/*
 * Keeps small values in SharedPreferences under keys passed through DigestUtil.digestString, so a
 * value can be read back only by a method here that hashes the same key. init must run first:
 * every other method uses the static context and throws NullPointerException while it is null.
 * Most methods use one file named by StringDecoder, while editFile and the getXFrom readers take a
 * file name. Direct writes use commit, which blocks until the data is written; PrefsEditor holds
 * edits until commit2 or apply.
 */
package com.cmic.sso.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import app.text.StringDecoder;

/**
 * SharedPreferences工具类
 */
@SuppressLint("ApplySharedPref")
public class PrefsStore {

    @SuppressLint("StaticFieldLeak")
    public static Context context;

    public static void init(Context context) {
        // Storing the application context rather than the caller's means the static field does not
        // keep an activity alive.
        PrefsStore.context = context.getApplicationContext();
    }

    /**
     * 删除指定KEY的数据
     */
    public static void remove2(String key) {
        // Removal uses the hashed key; removing an absent key still commits.
        SharedPreferences preferences2 = context.getSharedPreferences(StringDecoder.decodeString(""), Context.MODE_PRIVATE);
        String hashedKey = DigestUtil.digestString(key);
        preferences2.edit().remove(hashedKey).commit();
    }

    /**
     * 写入字符串数据
     */
    public static void putString2(String key, String value) {
        SharedPreferences preferences2 = context.getSharedPreferences(StringDecoder.decodeString(""), Context.MODE_PRIVATE);
        String hashedKey = DigestUtil.digestString(key);
        preferences2.edit()
                .putString(hashedKey, value)
                .commit();
    }

    /**
     * 批量写入配置
     */
    public static void putAll(Map<String, Object> dataMap) {
        // Null or empty input returns before the file is opened, so nothing is committed.
        if (dataMap == null || dataMap.isEmpty()) return;

        // 获取SharedPreferences文件实例
        SharedPreferences prefs = context.getSharedPreferences(
                StringDecoder.decodeString(""),
                Context.MODE_PRIVATE
        );

        // 获取编辑器
        SharedPreferences.Editor editor = prefs.edit();

        // 遍历映射表并存储
        for (String key : dataMap.keySet()) {
            Object value = dataMap.get(key);
            // Keys are hashed exactly as in the single-value writers, so getString2 and the other
            // readers find these entries.
            String hashedKey = DigestUtil.digestString(key);

            // Only String, Integer, Long and Boolean values are stored; other types and null
            // values are skipped silently. All accepted entries go out in one commit.
            if (value instanceof String) {
                editor.putString(hashedKey, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(hashedKey, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(hashedKey, (Long) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(hashedKey, (Boolean) value);
            }
        }

        // 提交变更
        editor.commit();
    }

    /**
     * 获取字符串值
     */
    public static String getString2(String key, String defValue) {
        SharedPreferences preferences2 = context.getSharedPreferences(StringDecoder.decodeString(""), Context.MODE_PRIVATE);
        String hashedKey = DigestUtil.digestString(key);
        // Returns defValue when the hashed key is absent. A value stored under that key with
        // another type makes SharedPreferences throw ClassCastException.
        return preferences2.getString(hashedKey, defValue);
    }

    /**
     * 获取整型值
     */
    public static int getInt2(String key, int defValue) {
        SharedPreferences preferences2 = context.getSharedPreferences(StringDecoder.decodeString(""), Context.MODE_PRIVATE);
        String hashedKey = DigestUtil.digestString(key);
        return preferences2.getInt(hashedKey, defValue);
    }

    /**
     * 获取长整型值
     */
    public static long getLong2(String key, long defValue) {
        SharedPreferences preferences2 = context.getSharedPreferences(StringDecoder.decodeString(""), Context.MODE_PRIVATE);
        String hashedKey = DigestUtil.digestString(key);
        return preferences2.getLong(hashedKey, defValue);
    }

    /**
     * Editor on the default file; nothing is written until commit2 or apply.
     */
    public static PrefsEditor edit2() {
        SharedPreferences preferences2 = context.getSharedPreferences(StringDecoder.decodeString(""), Context.MODE_PRIVATE);
        return new PrefsEditor(preferences2.edit());
    }

    public static PrefsEditor editFile(String fileName) {
        // fileName is used as given; only keys are hashed.
        SharedPreferences preferences2 = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return new PrefsEditor(preferences2.edit());
    }

    public static String getStringFrom(String fileName, String key, String defValue) {
        SharedPreferences prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        String hashedKey = DigestUtil.digestString(key);
        return prefs.getString(hashedKey, defValue);
    }

    public static int getIntFrom(String fileName, String key, int defValue) {
        SharedPreferences prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        String hashedKey = DigestUtil.digestString(key);
        return prefs.getInt(hashedKey, defValue);
    }

    public static long getLongFrom(String fileName, String key, long defValue) {
        SharedPreferences prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        String hashedKey = DigestUtil.digestString(key);
        return prefs.getLong(hashedKey, defValue);
    }

    /**
     * Wraps an Editor so that every put and remove hashes its key, matching the static readers.
     */
    public static class PrefsEditor {
        public final SharedPreferences.Editor editor;

        public PrefsEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public void putString3(String key, String value) {
            String hashedKey = DigestUtil.digestString(key);
            editor.putString(hashedKey, value);
        }

        public void putInt(String key, int value) {
            String hashedKey = DigestUtil.digestString(key);
            editor.putInt(hashedKey, value);
        }

        public void putLong(String key, long value) {
            String hashedKey = DigestUtil.digestString(key);
            editor.putLong(hashedKey, value);
        }

        public void remove3(String key) {
            String hashedKey = DigestUtil.digestString(key);
            editor.remove(hashedKey);
        }

        public void clear() {
            // SharedPreferences applies clear before the other pending edits when they are
            // committed, whatever order they were made in.
            editor.clear();
        }

        public void commit2() {
            // commit writes synchronously on the calling thread; apply updates memory at once and
            // writes to disk in the background.
            editor.commit();
        }

        public void apply() {
            editor.apply();
        }
    }
}
