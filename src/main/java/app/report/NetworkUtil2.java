/*
 * Describes the current connection for reports. getNetworkType maps the active network to one of
 * twelve numeric codes, the powers of two from 1 to 2048, with 128 as the fallback. It picks the
 * code by comparing the network's type name and its lower-cased extra info with decoded strings,
 * then turns the code back into a decoded label. getNetworkTypeName returns the platform's own
 * type name. getApnName reads one column from the first row returned for apnUri.
 */
package app.report;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import app.logging.Logger2;
import app.text.StringDecoder;

/**
 * 提供获取网络类型和接入点APN名称的方法
 *
 */
public class NetworkUtil2{

    /** The Constant apnUri. */
    public static final Uri apnUri = Uri.parse(StringDecoder.decodeString(""));

    /**
	 * 获得当前可用网络的类型.
	 *
	 * @param context the context
	 * @return the network type
	 */
    public static String getNetworkType(Context context) {

        // 网络类型编码，最后映射为类型名称
        int connectType = 128;
        // Any exception in this block, such as getExtraInfo returning null, leaves connectType at
        // its starting 128, so the fallback label is returned.
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(StringDecoder.decodeString(""));
            if (cm != null) {
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                // With no active network the code stays 128.
                if (netInfo == null) {
                    connectType = 128;
                } else if (netInfo.getTypeName().toUpperCase().equals(StringDecoder.decodeString(""))) {
                    connectType = 2;
                } else {
                    String netType = netInfo.getExtraInfo().toLowerCase();
                    // The prefix tests run in order and the first match wins. A prefix that begins
                    // a later prefix would shadow it.
                    if (netType.startsWith(StringDecoder.decodeString(""))) {
                        connectType = 1;
                    } else if (netType.startsWith(StringDecoder.decodeString("")) || netType.startsWith(StringDecoder.decodeString(""))) {
                        connectType = 4;
                    } else if (netType.startsWith(StringDecoder.decodeString(""))) {
                        connectType = 16;
                    } else if (netType.startsWith(StringDecoder.decodeString(""))) {
                        connectType = 8;
                    } else if (netType.startsWith(StringDecoder.decodeString(""))) {
                        connectType = 64;
                    } else if (netType.startsWith(StringDecoder.decodeString(""))) {
                        connectType = 32;
                    } else if (netType.startsWith(StringDecoder.decodeString(""))) {
                        connectType = 512;
                    } else if (netType.startsWith(StringDecoder.decodeString(""))) {
                        connectType = 256;
                    } else if (netType.startsWith(StringDecoder.decodeString(""))) {
                        connectType = 1024;
                    } else if (netType.startsWith(StringDecoder.decodeString(""))) {
                        connectType = 2048;
                    } else if (netType.startsWith(StringDecoder.decodeString(""))) {
                        // For this prefix the code depends on whether an APN name can be read. A
                        // non-empty name gives 512, and null or empty gives 256.
                        String apn = getApnName(context);
                        if (apn != null && apn.length() > 0) {
                            connectType = 512;
                        } else {
                            connectType = 256;
                        }
                    } else {
                        // Extra info that matches no prefix falls back to 128.
                        connectType = 128;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.getMessage());
        }
        // This chain turns the code back into a label. Code 128, the only code not tested here,
        // gets the label in the final else.
        if (connectType == 2) {
            return StringDecoder.decodeString("");
        } else if (connectType == 1) {
            return StringDecoder.decodeString("");
        } else if (connectType == 4) {
            return StringDecoder.decodeString("");
        } else if (connectType == 16) {
            return StringDecoder.decodeString("");
        } else if (connectType == 8) {
            return StringDecoder.decodeString("");
        } else if (connectType == 64) {
            return StringDecoder.decodeString("");
        } else if (connectType == 32) {
            return StringDecoder.decodeString("");
        } else if (connectType == 512) {
            return StringDecoder.decodeString("");
        } else if (connectType == 256) {
            return StringDecoder.decodeString("");
        } else if (connectType == 2048) {
            return StringDecoder.decodeString("");
        } else if (connectType == 1024) {
            return StringDecoder.decodeString("");
        } else {
            return StringDecoder.decodeString("");
        }
    }
    
    /**
	 * 获得当前可用网络的类型名称.
	 *
	 * @param context the context
	 * @return 当前可用网络的类型名称
	 */
    public static String getNetworkTypeName(Context context) {
    	// There is no try here. A failed cast or other exception goes to the caller, and both
    	// callers in this document catch it.
    	ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(StringDecoder.decodeString(""));
    	if (connectMgr == null) {  
    		return StringDecoder.decodeString("");
    	} 
    	
    	NetworkInfo network = connectMgr.getActiveNetworkInfo(); 
    	if (network != null) {
    		// Returns the platform type name, not a label from the twelve-way mapping in
    		// getNetworkType.
    		return network.getTypeName();
    	}
    	return StringDecoder.decodeString("");
    }

    /**
	 * 获取当前APN的名称.
	 *
	 * @param context the context
	 * @return the apn name
	 */
    public static String getApnName(Context context) {

        // A SecurityException returns this empty string. A null cursor or an empty result returns
        // null instead, so callers must handle both.
        String apnName = "";
        try {
            Cursor cursor = context.getContentResolver().query(apnUri, null, null, null, null);
            if(cursor == null){
                return null;
            }
            // Calling moveToFirst and then isAfterLast detects a query that returned zero rows.
            cursor.moveToFirst();
            if(cursor.isAfterLast()){
                cursor.close();
                return null;
            }
            // Only SecurityException is caught. Any other failure here, such as a missing column,
            // goes up to getNetworkType, whose catch leaves the code at 128.
            apnName = cursor.getString(cursor.getColumnIndex(StringDecoder.decodeString("")));
            cursor.close();
        } catch (SecurityException e) {
            Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.getMessage()); 
        } 
        return apnName;
    }

    /**
     * 返回空串
     * @return
     */
    public static String getUnknownValue() {
        // Always an empty string, whatever the state of the device.
        return "";
    }
}
