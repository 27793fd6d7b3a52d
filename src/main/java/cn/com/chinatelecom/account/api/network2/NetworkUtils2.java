/*
 * Reads connectivity and SIM operator state through Android's ConnectivityManager and
 * TelephonyManager and turns them into text labels. getNetworkCategory is the core: it reduces the
 * active network to -1, -101 or a bucket number, getNetworkTypeName maps that number to a label,
 * getNetworkTypeChecked may swap one label when the mobile-data switch reports on, and
 * getCarrierName maps the result to a second set of names. getOperatorName matches the SIM
 * operator code against three code tables. When the static deviceId and imsi fields are non-null,
 * getDeviceId and getImsi put them into a decoded template.
 */
package cn.com.chinatelecom.account.api.network2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.text.StringDecoder;
import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.codec.XorCodec;

import java.lang.reflect.Method;

public final class NetworkUtils2
{
    public static String sdkVersion = null;
    public static String deviceId = null;
    public static String imsi = null;
    public static String networkKind = null;
    public static String localTimestamp = null;
    /**
     * Operator code tables that getOperatorName checks in the order altOperatorCodes,
     * knownOperatorCodes, otherOperatorCodes.
     */
    public static final String[] knownOperatorCodes = {StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")};
    public static final String[] altOperatorCodes = {StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")};
    public static final String[] otherOperatorCodes = {StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")};
    
    public static String getSdkVersion()
    {
        return sdkVersion;
    }

    /**
     * The first table that contains the SIM code wins, so a code listed in two tables takes the
     * label of the one checked first. shortName picks between the two labels of each table, and a
     * code found in no table gets the fallback pair.
     */
    public static String getOperatorName(Context context, boolean shortName)
    {
        String simOperator = getSimOperator2(context);
        String result;
        if (simOperator != null)
        {
            String[] array = altOperatorCodes;
            int len = array.length;
            for (int i = 0; i < len; ++i)
            {
                if (simOperator.equals(array[i]))
                {
                    result = shortName ? "" : "";
                    return StringDecoder.decodeString(result);
                }
            }
            
            array = knownOperatorCodes;
            len = array.length;
            for (int i = 0; i < len; ++i)
            {
                if (simOperator.equals(array[i]))
                {
                    result = shortName ? "" : "";
                    return StringDecoder.decodeString(result);
                }
            }
            
            array = otherOperatorCodes;
            len = array.length;
            for (int i = 0; i < len; ++i)
            {
                if (simOperator.equals(array[i]))
                {
                    result = shortName ? "" : "";
                    return StringDecoder.decodeString(result);
                }
            }
        }
        result = shortName ? "" : "";
        return StringDecoder.decodeString(result);
    }

    /**
     * A null context gives no NetworkInfo and so returns false.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        NetworkInfo info = getActiveNetworkInfo2(context);
        return (info != null) && (info.isAvailable());
    }
    
    /**
     * When deviceId is set, it replaces a placeholder decoded by XorCodec inside a template
     * string; otherwise a fixed default is returned.
     */
    public static String getDeviceId()
    {
        if (deviceId != null)
            return StringDecoder.decodeString("").replace(XorCodec.decode(EncodedConstants.deviceIdPlaceholder), deviceId);
        
        return StringDecoder.decodeString("");
    }
    
    /**
     * True only when the active network is TYPE_MOBILE; Wi-Fi or no connection gives false.
     */
    public static boolean isMobileNetwork(Context context)
    {
        NetworkInfo info = getActiveNetworkInfo2(context);
        return (info != null) && (info.getType() == ConnectivityManager.TYPE_MOBILE);
    }
    
    public static String getImsi()
    {
        if (imsi != null)
            return StringDecoder.decodeString("").replace(StringDecoder.decodeString(""), imsi);
        
        return StringDecoder.decodeString("");
    }

    /**
     * Calls a no-argument ConnectivityManager method found by reflection. A null context, or any
     * failure of the reflective call, yields true, so the switch is assumed on unless the call
     * says otherwise.
     */
    public static boolean isMobileDataEnabled(Context context)
    {
        try
        {
            if (context == null)
                return true;
            
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecoder.decodeString(""));
            Method method = ConnectivityManager.class.getDeclaredMethod(StringDecoder.decodeString(""));
            // getDeclaredMethod can return a non-public method, and setAccessible allows invoke to
            // call it.
            method.setAccessible(true);
            return ((Boolean) method.invoke(cm)).booleanValue();
        }
        catch (Throwable t)
        {
            CtAuth.warn(StringDecoder.decodeString(""), StringDecoder.decodeString(""), t);
        }
        return true;
    }
    
    /**
     * Categories -1 and 0 share one label. Any code without a case is returned as decimal text,
     * for example 21 becomes "21".
     */
    public static String getNetworkTypeName(Context context)
    {
        int type = getNetworkCategory(context);
        switch (type)
        {
            case -101:
                return StringDecoder.decodeString("");
            case -1:
            case 0:
                return StringDecoder.decodeString("");
            case 1:
                return StringDecoder.decodeString("");
            case 2:
                return StringDecoder.decodeString("");
            case 3:
                return StringDecoder.decodeString("");
            case 4:
                return StringDecoder.decodeString("");
            }
        return Integer.toString(type);
    }

    /**
     * Swaps the label only when it equals one specific label and isMobileDataEnabled returns true,
     * which includes the case of a null context.
     */
    public static String getNetworkTypeChecked(Context context)
    {
        String currentType = getNetworkTypeName(context);
        if ((currentType != null) && (currentType.equals(StringDecoder.decodeString(""))) && isMobileDataEnabled(context))
            return StringDecoder.decodeString("");
        
        return currentType;
    }

    /**
     * An empty type or one matching the first label returns one fixed value, and six recognised
     * labels each map to their own encoded name. Anything else, including the numeric text from
     * getNetworkTypeName, gets the final fallback.
     */
    public static String getCarrierName(Context context)
    {
        String networkType = getNetworkTypeChecked(context);
        String carrierName;
        if ((TextUtils.isEmpty(networkType)) || (networkType.equals(StringDecoder.decodeString(""))))
        {
            return StringDecoder.decodeString("");
        }
        else if (networkType.equals(StringDecoder.decodeString("")))
        {
            carrierName = "";
        }
        else if (networkType.equals(StringDecoder.decodeString("")))
        {
            carrierName = "";
        }
        else if (networkType.equals(StringDecoder.decodeString("")))
        {
            carrierName = "";
        }
        else if (networkType.equals(StringDecoder.decodeString("")))
        {
            carrierName = "";
        }
        else if (networkType.equals(StringDecoder.decodeString("")))
        {
            carrierName = "";
        }
        else if (networkType.equals(StringDecoder.decodeString("")))
        {
            carrierName = "";
        }
        else
        {
            return StringDecoder.decodeString("");
        }
        return StringDecoder.decodeString(carrierName);
    }

    /**
     * Returns the SIM operator code, or a fixed default when it is empty or the lookup throws, for
     * example on a null context.
     */
    public static String getSimOperator2(Context context)
    {
        try
        {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decodeString(""));
            String carrierName = telephonyManager.getSimOperator();
            if (!(TextUtils.isEmpty(carrierName)))
                return carrierName;
            
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return StringDecoder.decodeString("");
    }

    public static String getOperatorLabel(Context context)
    {
        return getOperatorName(context, true);
    }

    /**
     * Returns null for a null context, which makes both isNetworkAvailable and getNetworkCategory
     * treat the device as offline.
     */
    public static NetworkInfo getActiveNetworkInfo2(Context context)
    {
        if (context == null)
            return null;
        
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decodeString(""));
        return cm.getActiveNetworkInfo();
    }
    
    // -101 for wifi, -1 for no connection, 1 to 4 for the mobile generation, else the raw type
    public static int getNetworkCategory(Context context)
    {
        // Starting at 0 means a mobile network whose TelephonyManager lookup fails falls back to
        // the NetworkInfo subtype.
        int category = 0;
        try
        {
            NetworkInfo networkInfo = getActiveNetworkInfo2(context);
            if ((networkInfo == null) || (!networkInfo.isAvailable()) || (!networkInfo.isConnected()))
            {
                category = -1;
            }
            else
            {
                int networkType = networkInfo.getType();
                switch (networkType)
                {
                    // Types 1 and 0 are ConnectivityManager.TYPE_WIFI and TYPE_MOBILE. Any other
                    // type, such as ethernet, leaves category at 0, which getNetworkTypeName
                    // labels the same as -1.
                    case 1:
                        category = -101;
                        break;
                    case 0:
                        try
                        {
                            TelephonyManager manager = (TelephonyManager) context.getSystemService(StringDecoder.decodeString(""));
                            category = manager.getNetworkType();
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                        // 0 is TelephonyManager.NETWORK_TYPE_UNKNOWN, so the subtype is tried
                        // instead.
                        if (category == 0)
                        {
                            category = networkInfo.getSubtype();
                        }
                }
            }
        }
        catch (NullPointerException npe)
        {
            npe.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        // Buckets TelephonyManager network type constants. For example, GPRS (1) gives 1, UMTS (3)
        // gives 2, LTE (13) gives 3 and NR (20) gives 4. Codes not listed, such as 21, are
        // returned unchanged.
        switch (category)
        {
            case -1:
            case -101:
                return category;
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16:
                return 1;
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
                return 2;
            case 13:
            case 18:
            case 19:
                return 3;
            case 20:
                return 4;
        }
        return category;
    }
    
}
