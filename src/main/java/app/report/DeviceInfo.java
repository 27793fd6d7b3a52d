/*
 * Builds two device descriptions for reports and caches each in a public static field. The first
 * is an ampersand-separated string of labelled fields: model, OS release, SDK level, an empty
 * value, an external storage flag, screen size, manufacturer and network type name. The second is
 * a screen-size string. Once a value is cached, later calls return it without touching the
 * Context. ReportManager reads getScreenSize when it builds events and getDeviceInfo when it
 * builds timing parameters.
 */
package app.report;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.text.StringDecoder;
import app.util.LogMessages;

/**
 * 获取设备信息，包括Android版本、sdk版本号、硬件型号、存储卡是否存在、屏幕宽高、设备供应商。
 *
 */
public class DeviceInfo {

    /** 设备信息. */
	public static String deviceInfo;

    /**
	 * 获得设备信息
	 * 
	 * @return
	 */
	public static String getDeviceInfo(Context act) {
		// The whole build runs inside one try block. Any exception, such as a null Context or a
		// failed cast, returns null and leaves the cache unset, so the next call tries again.
		try {
			// The cache is null-checked but not synchronized, so two threads can both build the
			// string and the last write wins.
			if (deviceInfo == null) {
				// The decoded service name must yield a WindowManager, or the cast throws and the
				// catch below returns null.
				WindowManager mgt = (WindowManager) act
						.getSystemService(StringDecoder.decodeString(""));
				DisplayMetrics dm = new DisplayMetrics();
				mgt.getDefaultDisplay().getMetrics(dm);

				// 基本配置
				StringBuilder sb = new StringBuilder();
				sb.append(StringDecoder.decodeString("")).append("").append('&');

				sb.append(StringDecoder.decodeString("")).append(Build.MODEL)
						.append('&');

				sb.append(StringDecoder.decodeString("")).append(android.os.Build.VERSION.RELEASE)
						.append('&');

				sb.append(StringDecoder.decodeString(""))
						.append(Build.VERSION.SDK_INT).append('&');

				// getUnknownValue always returns an empty string, so this labelled field is
				// written with no value.
				String mgrId = NetworkUtil2.getUnknownValue();
				sb.append(StringDecoder.decodeString("")).append(mgrId).append('&');

				String extroot = Environment.getExternalStorageState();
				// Written as 1 when the storage state equals the decoded constant and 0 otherwise.
				sb.append(StringDecoder.decodeString(""))
						.append(extroot.equals(StringDecoder.decodeString("")) ? 1 : 0)
						.append('&');

				// The screen is written as width*height in pixels, for example 1080*1920.
				sb.append(StringDecoder.decodeString("")).append(dm.widthPixels)
						.append('*').append(dm.heightPixels).append('&');

				// Two decoded separators sit between the manufacturer and the active network's
				// platform type name.
				sb.append(StringDecoder.decodeString("")).append(Build.MANUFACTURER)
						.append(StringDecoder.decodeString("")).append(StringDecoder.decodeString(""))
						.append(NetworkUtil2.getNetworkTypeName(act));

				deviceInfo = sb.toString();
			}
			return deviceInfo;
		} catch (Exception e) {
		}
		return null;
	}
    
    /** 屏幕尺寸. */
    public static String screenSize;
    
    /**
	 * 获得屏幕尺寸
	 * 
	 * @param act
	 * @return
	 */
	public static String getScreenSize(Context act) {
		// The cache test here is emptiness, not null, so an empty result is computed again on the
		// next call.
		if(!TextUtils.isEmpty(screenSize)){
			return screenSize;
		}
		// A null Context returns an empty string and caches nothing.
		if(act == null){
			return "";
		}
		
		// Set before the lookup, so a null WindowManager leaves an empty value that the next call
		// recomputes.
		screenSize = "";
		WindowManager mgt = (WindowManager) act
				.getSystemService(StringDecoder.decodeString(""));
		if(mgt != null){
			int width = mgt.getDefaultDisplay().getWidth();
			int height = mgt.getDefaultDisplay().getHeight();
			// The width is passed through LogMessages.identityHash before formatting; the height
			// is passed as it is.
			screenSize = LogMessages.formatDimensions("", 
					LogMessages.identityHash(width), height);
		}
		return screenSize;
	}
}
