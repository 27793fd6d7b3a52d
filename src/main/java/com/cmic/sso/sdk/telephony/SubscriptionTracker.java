/*
 * Finds which SIM subscription carries mobile data and reports the data network type for it.
 * refresh builds a new SubscriptionState, at most once every five seconds through a shared static
 * timestamp. When enabled, refresh fills the data sub id from SubscriptionManager or reflective
 * lookups, and on the target manufacturer with legacy Android it reconciles subId and dataSubId
 * against content-provider rows. queryDataNetworkType uses that state to ask TelephonyManager for
 * a type code, and getNetworkName maps the code to a decoded label. state stays null until refresh
 * runs; in that case the legacy branch of queryDataNetworkType fails inside its try and returns
 * -1.
 */
package com.cmic.sso.sdk.telephony;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.cmic.sso.sdk.util.DebugLog;
import com.cmic.sso.sdk.util.DeviceInfo;
import com.cmic.sso.sdk.util.PermissionUtils;

import app.text.StringDecoder;

import java.lang.reflect.Method;

/**
 * 用于获取数据 SIM 卡的 SubId 及数据网络类型
 */
public class SubscriptionTracker {

    /**
     * Created lazily without locking. Callers share this one tracker and its state.
     */
    public static SubscriptionTracker instance;
    public SubscriptionState state = null;
    /**
     * Static, so the five-second throttle in refresh applies across all callers. The initial 0
     * makes the first refresh always proceed.
     */
    public static long lastUpdateTime = 0;

    public static SubscriptionTracker getInstance() {
        if (instance == null) {
            instance = new SubscriptionTracker();
        }
        return instance;
    }

    // 该函数用于 DataSubId 的获取，而不是 NetworkType
    private void updateSubscription(Context context, boolean errorTip) {
        // Tries up to three lookups in order and stops at the first that stores a value. From API
        // 22 up, subId is never touched; below 22 only subId is set to -1, and dataSubId keeps its
        // default.
        int type = Build.VERSION.SDK_INT;
        if (type >= 22) {
            // 获取数据 SIM 卡对应的 SubId（仅供 API 22+ 使用）
            SubscriptionManager sManager = SubscriptionManager.from(context.getApplicationContext());
            if (sManager != null) {
                try {
                    // first try the system default data subscription, needs api 24.
                    if (SubscriptionState.getSubId(this.state) == -1 && Build.VERSION.SDK_INT >= 24) {
                        SubscriptionState.setDataSubId(this.state, SubscriptionManager.getDefaultDataSubscriptionId());
                        DebugLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + SubscriptionState.getDataSubId(this.state));
                        return;
                    }
                } catch (Exception error) {
                    DebugLog.logError(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }
                try {
                    // fall back to a reflective lookup
                    Object dataSubId = sManager.getClass().getMethod(StringDecoder.decodeString("")).invoke(sManager);
                    // Accepts an Integer or Long result and narrows it with intValue. A Long
                    // outside int range would wrap.
                    if (dataSubId instanceof Integer || dataSubId instanceof Long) {
                        SubscriptionState.setDataSubId(this.state, ((Number) dataSubId).intValue());
                        DebugLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + SubscriptionState.getDataSubId(this.state));
                        return;
                    }
                } catch (Exception e) {
                    DebugLog.logError(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }
                try {
                    // try a second reflective lookup
                    Object dataSubId = sManager.getClass().getMethod(StringDecoder.decodeString("")).invoke(sManager);
                    // Unlike the earlier lookups there is no return here. If every lookup fails,
                    // dataSubId stays -1.
                    if ((dataSubId instanceof Integer) || (dataSubId instanceof Long)) {
                        SubscriptionState.setDataSubId(this.state, ((Number) dataSubId).intValue());
                        DebugLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + SubscriptionState.getDataSubId(this.state));
                    }
                } catch (Exception e) {
                    DebugLog.logError(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }
            }
            return;
        }
        // below api 22 the sub id is reset to -1
        SubscriptionState.setSubId(this.state, -1);
    }

    // read from subscription rows
    private void readSubscriptionRows(Context context) {
        // For each row whose dataSubId matches a known dataSubId, an unknown subId is taken from
        // that row. Then any row whose subId matches overwrites dataSubId, so the last matching
        // row wins. Example: with subId -1 and dataSubId 2, row (5, 2) sets subId to 5, and a
        // later row (5, 3) changes dataSubId to 3.
        DebugLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        Uri uri = Uri.parse(StringDecoder.decodeString(""));
        final ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        // The inner catch logs ordinary exceptions and continues. The outer catch handles
        // Throwables the inner one lets through, closing the cursor before rethrowing.
        try {
            try {
                // 查询 SubId - DataSubId
                cursor = contentResolver.query(uri, new String[]{StringDecoder.decodeString(""), StringDecoder.decodeString("")}, StringDecoder.decodeString(""), new String[]{StringDecoder.decodeString("")}, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int subIdColumn = cursor.getColumnIndex(StringDecoder.decodeString(""));
                        int dataSubIdColumn = cursor.getColumnIndex(StringDecoder.decodeString(""));
                        int subId = cursor.getInt(subIdColumn);
                        int dataSubId = cursor.getInt(dataSubIdColumn);
                        if (SubscriptionState.getSubId(this.state) == -1 && SubscriptionState.getDataSubId(this.state) != -1 && SubscriptionState.getDataSubId(this.state) == dataSubId) {
                            SubscriptionState.setSubId(this.state, subId);
                            DebugLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + subId);
                        }
                        if (SubscriptionState.getSubId(this.state) == subId) {
                            SubscriptionState.setDataSubId(this.state, dataSubId);
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.logError(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
            if (cursor != null) {
                cursor.close();
            }
            DebugLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        } catch (Throwable t) {
            if (cursor != null) {
                cursor.close();
            }
            throw t;
        }
    }

    // use TelephonyManager directly
    @SuppressLint("MissingPermission")
    private int queryDataNetworkType(Context context) {
        // Returns -1 when the permission is missing, the service is unavailable or the reflective
        // call fails.
        if (PermissionUtils.hasPermission(context, StringDecoder.decodeString(""))) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(StringDecoder.decodeString(""));
            if (telephonyManager == null) {
                return -1;
            }
            if (DeviceInfo.isLegacyAndroid()) {
                try {
                    Method method = telephonyManager.getClass().getMethod(StringDecoder.decodeString(""), Integer.TYPE);
                    DebugLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + SubscriptionState.getDataSubId(this.state));
                    // The subscription-specific call must return an Integer. Any other return type
                    // throws ClassCastException, which the catch turns into -1.
                    int intValue = ((Integer) method.invoke(telephonyManager, SubscriptionState.getDataSubId(this.state))).intValue();
                    DebugLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + intValue);
                    // A result of 0, TelephonyManager's unknown type, falls back to
                    // getDataNetworkType only on API 24 and up, where that method exists. Below 24
                    // the 0 is returned as is.
                    if (intValue != 0 || Build.VERSION.SDK_INT < 24) {
                        return intValue;
                    }
                    DebugLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + intValue);
                    return telephonyManager.getDataNetworkType();
                } catch (Exception e) {
                    DebugLog.logError(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    e.printStackTrace();
                    return -1;
                }
            }
            return telephonyManager.getDataNetworkType();
        }
        return -1;
    }

    public String getNetworkName(Context context) {
        String networkName;
        // TelephonyManager type codes are grouped into four bands, each with its own decoded
        // label. A -1 from queryDataNetworkType, a 0, or any code not listed takes the default
        // label.
        switch (queryDataNetworkType(context)) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16:
                networkName = "";
                break;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
                networkName = "";
                break;
            case 13:
            case 18:
            case 19:
                networkName = "";
                break;
            case 20:
                networkName = "";
                break;
            default:
                networkName = "";
                break;
        }
        // Decoding runs once, after the switch has chosen the encoded label.
        return StringDecoder.decodeString(networkName);
    }

    public void refresh(Context context, boolean errorTip, boolean ctcc) {
        // 5 秒内不重复刷新
        long elapsed = System.currentTimeMillis() - SubscriptionTracker.lastUpdateTime;
        // Example: a refresh 3000 ms after the last full one returns early and keeps the old
        // state. Requiring elapsed > 0 lets a refresh through if the clock moved backwards.
        if (elapsed < 5000 && elapsed > 0) {
            return;
        }
        // The state is replaced before the ctcc check. A disabled refresh therefore clears earlier
        // ids, and since it skips the timestamp update, disabled calls are never throttled.
        this.state = new SubscriptionState();
        // 未启用时只重置状态
        if (!ctcc) {
            return;
        }
        updateSubscription(context, errorTip);
        if (DeviceInfo.isTargetManufacturer() && DeviceInfo.isLegacyAndroid()) {
            DebugLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            // dataSubId 为 0 或 1 时按 SubId 处理
            if (SubscriptionState.getDataSubId(this.state) == 0 || SubscriptionState.getDataSubId(this.state) == 1) {
                if (SubscriptionState.getSubId(this.state) == -1) {
                    SubscriptionState.setSubId(this.state, SubscriptionState.getDataSubId(this.state));
                }
                SubscriptionState.setDataSubId(this.state, -1);
            }
            // When both ids are -1, no row could match, so the query is skipped.
            if (SubscriptionState.getSubId(this.state) != -1 || SubscriptionState.getDataSubId(this.state) != -1) {
                readSubscriptionRows(context);
            }
        }
        // Stamped only after a full enabled refresh, which is what the five-second check measures
        // against.
        SubscriptionTracker.lastUpdateTime = System.currentTimeMillis();
    }

    public SubscriptionState getState() {
        SubscriptionState subscriptionState = this.state;
        // A null state yields a fresh object with both ids at -1. That object is not stored, so
        // changes to it never reach the tracker.
        return subscriptionState == null ? new SubscriptionState() : subscriptionState;
    }

    /**
     * An id of -1 means not yet known. The static accessors take the state explicitly and need it
     * non-null, and each setter returns the value it stored.
     */
    public static class SubscriptionState {
        // subId default value -1
        public int subId = -1;
        // dataSubId default value -1
        public int dataSubId = -1;

        public static int getDataSubId(SubscriptionState subscriptionState) {
            return subscriptionState.dataSubId;
        }

        public static int setSubId(SubscriptionState subscriptionState, int subId) {
            subscriptionState.subId = subId;
            return subId;
        }

        public static int getSubId(SubscriptionState subscriptionState) {
            return subscriptionState.subId;
        }

        public static int setDataSubId(SubscriptionState subscriptionState, int dataSubId) {
            subscriptionState.dataSubId = dataSubId;
            return dataSubId;
        }

        public int getDataSubIdSelf() {
            // Same value as the static getDataSubId, read from this instance.
            return this.dataSubId;
        }
    }

}
