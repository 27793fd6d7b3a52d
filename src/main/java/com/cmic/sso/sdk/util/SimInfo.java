/*
 * Answers SIM and carrier questions from a shared instance that init creates; getInstance returns
 * null until then. getOperatorName takes a carrier code and falls back to the SIM's own code when
 * the argument is null or empty; resolveOperator then sorts the code into one of three groups,
 * each with its own log line and name. getOperatorCode reports the data subscription id held by
 * SubscriptionTracker.
 */
package com.cmic.sso.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.text.StringDecoder;

import com.cmic.sso.sdk.telephony.SubscriptionTracker;

/**
 * SIM卡运营商信息管理工具类
 */
public class SimInfo {
    // 单例实例
    @SuppressLint("StaticFieldLeak")
    public static SimInfo instance;
    public final Context context;

    public SimInfo(Context ctx) {
        // The context is kept as passed and is used only to look up TelephonyManager.
        this.context = ctx;
    }

    /**
     * 单例获取方法
     */
    public static SimInfo getInstance() {
        return instance;
    }

    /**
     * 初始化方法
     */
    public static void init(Context context) {
        instance = new SimInfo(context);
    }

    /**
     * 运营商名称映射解析
     */
    private String resolveOperator(String operator) {
        // 先按哈希值匹配运营商代码，得到分组序号
        int hashCode = operator.hashCode();
        int index;
        // Codes are first matched by String.hashCode and then confirmed with equals, so a
        // different string with the same hash still gets -1. Ten codes map to indexes 0 to 9, and
        // anything else maps to -1.
        if (hashCode != 49679479) {
            if (hashCode != 49679502) {
                switch (hashCode) {
                    case 49679470:
                        index = operator.equals(StringDecoder.decodeString("")) ? 0 : -1;
                        break;
                    case 49679471:
                        index = operator.equals(StringDecoder.decodeString("")) ? 4 : -1;
                        break;
                    case 49679472:
                        index = operator.equals(StringDecoder.decodeString("")) ? 1 : -1;
                        break;
                    case 49679473:
                        index = operator.equals(StringDecoder.decodeString("")) ? 7 : -1;
                        break;
                    case 49679474:
                        index = operator.equals(StringDecoder.decodeString("")) ? 3 : -1;
                        break;
                    case 49679475:
                        index = operator.equals(StringDecoder.decodeString("")) ? 8 : -1;
                        break;
                    case 49679476:
                        index = operator.equals(StringDecoder.decodeString("")) ? 5 : -1;
                        break;
                    case 49679477:
                        index = operator.equals(StringDecoder.decodeString("")) ? 2 : -1;
                        break;
                    default:
                        index = -1;
                        break;
                }
            } else if (operator.equals(StringDecoder.decodeString(""))) {
                index = 9;
            } else {
                index = -1;
            }
        } else if (operator.equals(StringDecoder.decodeString(""))) {
            index = 6;
        } else {
            index = -1;
        }
        String name;
        // Indexes 0-3, 4-6 and 7-9 form three groups. Each group logs and selects its own name,
        // and -1 takes the default; the chosen name goes through StringDecoder before it is
        // returned.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
                DebugLog.logError(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                name = "";
                break;
            case 4:
            case 5:
            case 6:
                DebugLog.logError(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                name = "";
                break;
            case 7:
            case 8:
            case 9:
                DebugLog.logError(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                name = "";
                break;
            default:
                name = "";
                break;
        }
        return StringDecoder.decodeString(name);
    }

    /**
     * 获取运营商名称
     */
    public String getOperatorName(String simOperator) {
        // A null or empty argument means the SIM's code is used; for example, getOperatorName("")
        // resolves getSimOperator().
        String operatorStr = TextUtils.isEmpty(simOperator) ? getSimOperator() : simOperator;
        return resolveOperator(operatorStr);
    }

    /**
     * 获取运营商代码
     */
    public String getOperatorCode() {
        try {
            // A negative id counts as none and gives an empty string, as does any exception from
            // the tracker chain.
            int operatorId = SubscriptionTracker.getInstance().getState().getDataSubIdSelf();
            if (operatorId >= 0) {
                return Integer.toString(operatorId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取SIM卡运营商原始标识
     */
    public String getSimOperator() {
        String operator = "";
        // With no TelephonyManager the empty default is returned. Its hash is 0, so
        // resolveOperator gives it index -1 and the default name.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decodeString(""));
        if (tm != null) {
            operator = tm.getSimOperator();
            DebugLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + operator);
        }
        return operator;
    }
}
