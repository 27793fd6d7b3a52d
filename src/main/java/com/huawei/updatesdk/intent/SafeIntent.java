/*
 * Wraps an Intent that may be null and reads its action and extras so that a missing Intent, or an
 * exception raised while reading extras, gives back a fallback value instead of propagating. Each
 * getter first checks hasIntent(). The extra getters catch any exception, log it and return the
 * caller's default, or an empty string in the case of getStringExtra.
 */
package com.huawei.updatesdk.intent;

import android.content.Intent;
import android.os.Bundle;

import app.text.StringDecoder;

import com.huawei.updatesdk.logging.UpdateLog;

/**
 * 处理Intent兼容性
 *
 * @class:  SafeIntent
 */
public final class SafeIntent {
    /**
     * Public and mutable, so callers can swap the wrapped Intent after construction; every getter
     * reads it afresh through hasIntent().
     */
    public Intent intent;

    public SafeIntent(Intent intent) {
        this.intent = intent;
    }

    /**
     * 处理Intent兼容性
     *
     * @param intent 传入Intent
     * @return SafeIntent
     */
    public static SafeIntent of(Intent intent) {
        return new SafeIntent(intent);
    }

    /**
     * 获取传入int变量
     *
     * @param tag  存入flag
     * @param defalut 默认变量值
     * @return int
     */
    public int getIntExtra(String tag, int defalut) {
        if (hasIntent()) {
            try {
                // Reading an extra makes the Intent unparcel its Bundle, which can throw, for
                // example when it holds a class this process cannot load; the catch turns that
                // into the default.
                return this.intent.getIntExtra(tag, defalut);
            } catch (Exception e) {
                UpdateLog.logInfo(StringDecoder.decodeString(""), StringDecoder
                    .decodeString(""));
            }
        }
        return defalut;
    }

    /**
     * 获取传入Action
     *
     * @return String
     */
    public String getAction() {
        // The empty string is returned both when there is no Intent and when the Intent has no
        // action, so callers never get null here.
        String emptyStr = "";
        if (hasIntent()) {
            String action = intent.getAction();
            if (action != null) {
                return action;
            }
        }
        return emptyStr;
    }

    /**
     * 获取传入String变量
     *
     * @param tag tag
     * @return String
     */
    public String getStringExtra(String tag) {
        String emptyStr = "";
        if (hasIntent()) {
            try {
                // Returns null, not the empty string, when the Intent exists but has no such key;
                // the empty string only covers a null Intent or a failed read.
                return this.intent.getStringExtra(tag);
            } catch (Exception e) {
                UpdateLog.logInfo(StringDecoder.decodeString(""), StringDecoder
                    .decodeString(""));
            }
        }
        return emptyStr;
    }

    /**
     * 获取传入boolean变量
     *
     * @param tag tag
     * @param defaultBool 默认变量值
     * @return boolean
     */
    public boolean getBooleanExtra(String tag, boolean defaultBool) {
        if (hasIntent()) {
            try {
                return this.intent.getBooleanExtra(tag, defaultBool);
            } catch (Exception e) {
                UpdateLog.logInfo(StringDecoder.decodeString(""), StringDecoder
                    .decodeString(""));
            }
        }
        return defaultBool;
    }

    /**
     * 获取传入long变量
     *
     * @param tag tag
     * @param defaultLong 默认变量值
     * @return long
     */
    public long getLongExtra(String tag, int defaultLong) {
        if (hasIntent()) {
            try {
                return this.intent.getLongExtra(tag, defaultLong);
            } catch (Exception e) {
                UpdateLog.logInfo(StringDecoder.decodeString(""), StringDecoder
                    .decodeString(""));
            }
        }
        return defaultLong;
    }

    /**
     * 获取bundle
     *
     * @return bundle
     */
    public Bundle getExtras() {
        // Unlike the other getters this one returns null without an Intent, and it does not catch
        // failures from unparcelling.
        return hasIntent() ? this.intent.getExtras() : null;
    }

    /**
     * 获取intent
     *
     * @return intent
     */
    public Intent getIntent() {
        return this.intent;
    }

    /**
     * 判断是否存在intent数据
     *
     * @return boolean
     */
    public boolean hasIntent() {
        return this.intent != null;
    }
}
