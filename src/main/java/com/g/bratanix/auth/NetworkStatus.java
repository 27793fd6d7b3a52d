/*
 * Probes the device's connectivity, SIM and carrier state through Android system services and
 * turns it into SDK error codes, carrier values, status numbers and labels. checkNetworkState
 * combines hasActiveNetwork and isMobileDataEnabled, and getNetworkStatusCode builds on it.
 * resolveState is the only method that reads or writes the shared lastState. Most probes catch
 * every Throwable and return a fixed default, so a failed probe never throws to the caller.
 */
package com.g.bratanix.auth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.g.bratanix.GyErrorCode;

import app.text.StringDecoder;

import java.lang.reflect.Method;

public class NetworkStatus {

    /**
     * Carrier from the most recent SIM-based resolution; it starts as OTHER and is returned when
     * resolveState is asked for neither a fresh read nor an explicit index.
     */
    public static AuthChannel.Carrier lastState = AuthChannel.Carrier.OTHER;


    /**
     * Order matters: a missing active network reports NO_NET before mobile data is checked. Both
     * helpers already swallow their own errors and default to true, so UNKOWN_ERROR only comes
     * from failures outside them.
     */
    public static GyErrorCode checkNetworkState(Context context) {
        try {
            if (!hasActiveNetwork(context)) {
                return GyErrorCode.NO_NET;
            }
            if (!isMobileDataEnabled(context)) {
                return GyErrorCode.NO_MOBILE_DATA;
            }
            return GyErrorCode.SUCCESS;
        } catch (Throwable th) {
            LogUtils.logErrorCause(th);
            return GyErrorCode.UNKOWN_ERROR;
        }
    }


    /**
     * Precedence: the FIXED_CARRIER flag always yields SECOND; otherwise z false with i >= 0 maps
     * the index, z false with i < 0 returns the cached lastState, and z true reads the SIM
     * operator. Only the z true path updates lastState; for example, resolveState(false, -1)
     * simply returns whatever the last SIM read stored.
     */
    public static AuthChannel.Carrier resolveState(boolean z, int i) {
        if (SdkConstants.isFlagSet(SdkConstants.ConstantKey.FIXED_CARRIER)) {
            LogUtils.logError(StringDecoder.decodeString(""));
            AuthChannel.Carrier carrier = AuthChannel.Carrier.SECOND;
            GtcLogger.debug(StringDecoder.decodeString("") + lastState + StringDecoder.decodeString("") + z + StringDecoder.decodeString("") + i + StringDecoder.decodeString("") + carrier);
            return carrier;
        } else if (!z) {
            if (i >= 0) {
                return AuthChannel.Carrier.fromIndex(i);
            }
            GtcLogger.debug(StringDecoder.decodeString("") + lastState + StringDecoder.decodeString("") + z + StringDecoder.decodeString("") + i + StringDecoder.decodeString("") + lastState);
            return lastState;
        } else {
            AuthChannel.Carrier carrier2 = AuthChannel.Carrier.OTHER;
            try {
                String simOperatorCode = SimUtils.getSimOperatorCode();
                // Map the SIM operator to one of the known carriers
                int carrierIndex = -1;
                // The hash comparison only narrows the candidates; equals must also match, so a
                // string sharing a hash with a known code still falls through to OTHER.
                int hashCode = simOperatorCode.hashCode();
                if (hashCode != 618558396) {
                    if (hashCode != 618596989) {
                        if (hashCode == 618663094 && simOperatorCode.equals(StringDecoder.decodeString(""))) {
                            carrierIndex = 1;
                        }
                    } else if (simOperatorCode.equals(StringDecoder.decodeString(""))) {
                        carrierIndex = 0;
                    }
                } else if (simOperatorCode.equals(StringDecoder.decodeString(""))) {
                    carrierIndex = 2;
                }
                if (carrierIndex == 0) {
                    carrier2 = AuthChannel.Carrier.FIRST;
                } else if (carrierIndex == 1) {
                    carrier2 = AuthChannel.Carrier.SECOND;
                } else if (carrierIndex != 2) {
                    carrier2.operatorName = simOperatorCode;
                } else {
                    carrier2 = AuthChannel.Carrier.THIRD;
                }
            } catch (Throwable th) {
                GtcLogger.errorCause(th);
                // On failure the result stays OTHER, but its operatorName is overwritten with a
                // fixed value.
                carrier2.operatorName = StringDecoder.decodeString("");
            }
            GtcLogger.debug(StringDecoder.decodeString("") + lastState + StringDecoder.decodeString("") + z + StringDecoder.decodeString("") + i + StringDecoder.decodeString("") + carrier2);
            // The cache is written only after a carrier has been chosen, including the OTHER
            // fallback after an exception.
            lastState = carrier2;
            return carrier2;
        }
    }

    /**
     * Counts as available only when an active network exists and reports isAvailable. If the
     * lookup throws, the method keeps its initial true.
     */
    public static boolean hasActiveNetwork(Context context) {
        boolean available = true;
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decodeString(""))).getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                available = false;
            }
        } catch (Throwable th) {
            LogUtils.logErrorCause(th);
        }
        return available;
    }


    /**
     * SIM_STATE_UNKNOWN and SIM_STATE_ABSENT count as no SIM; any other state, or an exception,
     * counts as present.
     */
    public static boolean hasSimCard(Context context) {
        boolean simPresent = true;
        try {
            int simState = ((TelephonyManager) context.getSystemService(StringDecoder.decodeString(""))).getSimState();
            if (simState == TelephonyManager.SIM_STATE_UNKNOWN || simState == TelephonyManager.SIM_STATE_ABSENT) {
                simPresent = false;
            }
        } catch (Throwable th) {
            LogUtils.logErrorCause(th);
        }
        return simPresent;
    }

    /**
     * Defaults to true, so an absent or inaccessible method reads as enabled and does not block
     * checkNetworkState.
     */
    public static boolean isMobileDataEnabled(Context context) {
        boolean booleanValue = true;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decodeString(""));
            // Query the hidden mobile data getter via reflection
            Method declaredMethod = Class.forName(connectivityManager.getClass().getName()).getDeclaredMethod(StringDecoder.decodeString(""));
            // setAccessible lets the call proceed even when the looked-up method is not public.
            declaredMethod.setAccessible(true);
            booleanValue = ((Boolean) declaredMethod.invoke(connectivityManager, new Object[0])).booleanValue();
        } catch (Throwable th) {
            LogUtils.logErrorCause(th);
        }
        return booleanValue;
    }

    /**
     * Returns a two-bit code: 1 when checkNetworkState succeeds, plus 2 when Wi-Fi is connected or
     * connecting. For example, Wi-Fi up and the network check passing gives 3, and Wi-Fi alone
     * gives 2.
     */
    public static int getNetworkStatusCode(Context context) {
        int code = 0;
        boolean wifiConnected = true;
        try {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decodeString(""))).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // The flag starts true and is cleared only on a successful lookup that finds no Wi-Fi
            // link, so an exception leaves it true.
            wifiConnected = (networkInfo == null || !networkInfo.isConnectedOrConnecting()) ? false : wifiConnected;
        } catch (Throwable th) {
            GtcLogger.errorCause(th);
        }
        boolean networkOk = checkNetworkState(context) == GyErrorCode.SUCCESS;
        if (networkOk) {
            code = 1;
        }
        if (wifiConnected) {
            code += 2;
        }
        GtcLogger.debug(StringDecoder.decodeString("") + code);
        return code;
    }

    @SuppressLint({"MissingPermission"})
    public static String getMobileNetworkType(Context context) {
        String str = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decodeString(""));
            // API 24 and later use getDataNetworkType, while older releases use getNetworkType. A
            // null manager yields 0, which hits no case and leaves the empty string.
            int networkType = telephonyManager != null ? Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? telephonyManager.getDataNetworkType() : telephonyManager.getNetworkType() : 0;
            // The cases are TelephonyManager NETWORK_TYPE values, grouped so that several codes
            // share one label; 13 (LTE) and 20 (NR) each get their own label.
            switch (networkType) {
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                    str = StringDecoder.decodeString("");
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
                    str = StringDecoder.decodeString("");
                    break;
                case 13:
                    str = StringDecoder.decodeString("");
                    break;
                default:
                    if (networkType == 20) {
                        str = StringDecoder.decodeString("");
                        break;
                    }
            }
        } catch (Throwable th) {
            GtcLogger.errorCause(th);
        }
        GtcLogger.debug(StringDecoder.decodeString("") + str);
        return str;
    }
}
