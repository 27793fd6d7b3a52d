/*
 * Encrypts a string and writes it under the instance key to up to three targets chosen by bit
 * flags: system settings, SettingsWriter, and the app's SharedPreferences file. A single instance
 * is created lazily with double-checked locking. A handler holding it weakly turns a message (obj
 * is the value, what is the level) into the same save. Calls on the main thread do the encryption
 * and writes on a new thread.
 */
package app.map.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import app.text.StringDecoder;

import java.lang.ref.WeakReference;

public final class SettingsStore {
    /**
     * 应用 SharedPreferences 的文件名
     */
    public static final String prefsName = StringUtil2.decodeKey(StringDecoder.decodeString(""));
    /**
     * 存储使用的 key
     */
    public String key;
    public final Context context;


    /**
     * getInstance checks again inside the class lock, so only the first context passed is kept.
     */
    public static SettingsStore instance;

    public SettingsStore(Context context) {
        this.context = context.getApplicationContext();
        // A Handler cannot be bound to a thread that has no Looper, so the main looper is used in
        // that case.
        if (Looper.myLooper() == null) {
            new WeakHandler(Looper.getMainLooper(), this);
        } else {
            new WeakHandler(this);
        }
    }

    public static SettingsStore getInstance(Context context) {
        if (instance == null) {
            synchronized (SettingsStore.class) {
                if (instance == null) {
                    instance = new SettingsStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * 按存储级别保存加密后的数据，在主线程调用时改在子线程中保存
     *
     * @param value     数据
     * @param saveLevel 存储级别（0x1 系统设置，0x10 SettingsWriter，0x100 应用 SharedPreferences）
     */
    public final synchronized void saveValue(final String value, final int saveLevel) {
        // From the main thread, encryption and writes move to a new thread so they don't block it;
        // that thread runs after this synchronized method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread() {
                @Override
                public final void run() {
                    String strValue = CipherUtil.encryptString(value);
                    // An empty ciphertext aborts the whole save, so no target is written.
                    if (TextUtils.isEmpty(strValue)) {
                        return;
                    }

                    // Each flag is tested on its own; level 0x101 writes system settings and
                    // SharedPreferences but skips SettingsWriter.
                    if ((saveLevel & 1) > 0) {
                        // Writing system settings can throw, for example without permission; the
                        // exception is swallowed so the other targets are still tried.
                        try {
                            if (android.os.Build.VERSION.SDK_INT >= 23) {
                                Settings.System.putString(context.getContentResolver(), key, strValue);
                            } else {
                                Settings.System.putString(context.getContentResolver(), key, strValue);
                            }
                        } catch (Exception e) {
                        }
                    }

                    if ((saveLevel & 0x10) > 0) {
                        SettingsWriter.save(context, key, strValue);
                    }

                    if ((saveLevel & 0x100) > 0) {
                        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(key, strValue);
                        editor.apply();
                    }
                }
            }.start();
        } else {
            // Off the main thread the same steps run inline, while the instance lock is held.
            String strValue = CipherUtil.encryptString(value);
            if (TextUtils.isEmpty(strValue)) {
                return;
            }

            if ((saveLevel & 1) > 0) {
                try {
                    if (android.os.Build.VERSION.SDK_INT >= 23) {
                        Settings.System.putString(context.getContentResolver(), key, strValue);
                    } else {
                        Settings.System.putString(context.getContentResolver(), key, strValue);
                    }
                } catch (Exception e) {
                }
            }

            if ((saveLevel & 0x10) > 0) {
                SettingsWriter.save(context, key, strValue);
            }

            if ((saveLevel & 0x100) > 0) {
                SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(key, strValue);
                editor.apply();
            }
        }
    }

    public static final class WeakHandler extends Handler {
        /**
         * The weak reference lets the store be collected; later messages are then dropped.
         */
        public final WeakReference<SettingsStore> mOuterInstance;

        public WeakHandler(SettingsStore instance) {
            mOuterInstance = new WeakReference<SettingsStore>(instance);
        }

        public WeakHandler(Looper looper, SettingsStore instance) {
            super(looper);
            mOuterInstance = new WeakReference<SettingsStore>(instance);
        }

        @Override
        public final void handleMessage(Message msg) {
            SettingsStore outer = mOuterInstance.get();
            if (outer == null || msg == null || msg.obj == null) {
                return;
            }

            // A non-String obj would fail this cast.
            outer.saveValue((String) msg.obj, msg.what);
        }
    }
}
