/*
 * Static helpers that gather device, package and network details. Some read Android platform
 * fields and the PackageManager directly, while most pass a DimKeys key or a built DimRequest to
 * the DimManager singleton and cast what it returns. When a lookup throws, they fall back to null,
 * an empty string or an empty list. The vendor name comes from running a per-brand command through
 * execCommand and is kept in the static cachedVendor field, and fetchAndCacheValue copies a fresh
 * lookup into PushConfig.cachedCid. The screen size getters depend on PushConfig.context having
 * been set before they are called.
 */
package com.igexin.push.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import app.text.StringDecoder;

import com.getui.gtc.dim.AllowSysCall;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;
import com.igexin.logging.LogFacade;
import com.igexin.push.config.PushConfig2;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeviceInfo2 {

	public static final String defaultString = StringDecoder.decodeString("");

	/**
	 * Result of the last vendor command run by getVendorName; null or empty counts as not cached,
	 * so a failed or empty result is retried on the next call.
	 */
	public static String cachedVendor = null;

	public static String getBrand() {
		return android.os.Build.BRAND;
	}

	public static String getModel() {
		return android.os.Build.MODEL;
	}

	public static String getVendorName() {
		// A cached non-empty value short-circuits the map build and the process launch below.
		if (!TextUtils.isEmpty(cachedVendor)) {
			return cachedVendor;
		}

		try {
			String brand = android.os.Build.BRAND;
			if (TextUtils.isEmpty(brand))
				return "";

			// Keys are matched against the lowercased brand, and each value is the command handed
			// to execCommand for that brand.
			brand = brand.toLowerCase();
			final Map<String, String> brandCommands = new HashMap<String, String>();
			brandCommands.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			brandCommands.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			brandCommands.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			brandCommands.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			brandCommands.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			brandCommands.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			brandCommands.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			brandCommands.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			brandCommands.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			brandCommands.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			brandCommands.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			brandCommands.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			brandCommands.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			brandCommands.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			brandCommands.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

			// A brand missing from the map returns an empty string without touching cachedVendor.
			if (brandCommands.containsKey(brand)) {
				// execCommand gets an empty default here, so a failed command stores an empty
				// string and the next call runs the command again.
				cachedVendor = execCommand(brandCommands.get(brand), "");
			} else {
				return "";
			}
		} catch (Throwable e) {
			return "";
		}
		return cachedVendor;
	}

	/**
	 * 获取 targetSdkVersion
	 *
	 * @param context 上下文对象
	 * @return targetSdkVersion
	 */
	public static int getTargetSdkVersion(Context context) {
		int targetSdkVersion = 0;
		try {
			final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			targetSdkVersion = info.applicationInfo.targetSdkVersion;
		} catch (Exception e) {
		}
		return targetSdkVersion;
	}

	/**
	 * 是否为 Android 10 或更高版本
	 *
	 * @return true or false
	 */
	public static boolean isAndroid10OrLater() {
		// API level 28 is Android 9, so this is true from API 29, which is Android 10, upward.
		return Build.VERSION.SDK_INT > 28;
	}

	/**
	 * 执行命令
	 *
	 * @param cmd           命令
	 * @param defaultString 失败时获取到的默认值
	 * @return 结果
	 */
	public static String execCommand(String cmd, String defaultString) {
		// The command line is a decoded prefix, a space, then cmd, and it is run as one string by
		// Runtime.exec.
		final StringBuilder builder = new StringBuilder(StringDecoder.decodeString(""));
		builder.append(" ").append(cmd);
		final String command = builder.toString();

		String ret = "";
		try {
			Process process = Runtime.getRuntime().exec(command);
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				// Output lines are joined with no separator, so the two lines "a" and "b" come
				// back as "ab".
				ret += line;
			}
		} catch (Exception e) {
			// Only a failure to start the process or to read its output returns the default; a
			// command that prints nothing returns an empty string.
			return defaultString;
		}
		return ret;
	}

	public static String getCpuAbi() {
		try {
			// Any Throwable, such as an index error on an empty ABI array, gives an empty string.
			return Build.SUPPORTED_ABIS[0];
		} catch (Throwable ignored) {
		}
		return "";
	}

	public static boolean isBrandInList() {
		try {
			// The configured brand list and the device brand are both uppercased before an exact
			// membership test, so "Xyz" in config matches a BRAND of "xyz".
			final List<String> list = Arrays.asList(PushConfig2.BRANDS.toUpperCase().split(StringDecoder.decodeString("")));
			final String brand = android.os.Build.BRAND.toUpperCase();
			return list.contains(brand);
		} catch (Exception e) {
			LogFacade.debug(LogTags.LOG_TAG);
			LogFacade.writeFile(new StringBuilder(StringDecoder.decodeString("")).append(PushConfig2.BRANDS).append(StringDecoder.decodeString("")).append(e.toString()).toString(), new Object[0]);
		}
		return false;
	}

	public static String fetchAndCacheValue() {
		String fetchedValue = null;

		try {
			// Both cache lifetimes are set to 0 and all system calls are allowed, unlike the
			// cached getters below.
			final DimRequest request = new DimRequest.Builder()
					.key(DimKeys.FETCHED_VALUE)
					.ramCacheValidTime(0L)
					.storageCacheValidTime(0L)
					.allowSysCall(AllowSysCall.ALL_ALLOW)
					.build();
			fetchedValue = (String) DimManager.getInstance().get(request);
		} catch (Exception ignored) {
		}

		// Only a non-empty value that differs from the current one replaces PushConfig.cachedCid,
		// so a null or failed lookup keeps the old id while still being returned.
		if (!TextUtils.isEmpty(fetchedValue) && !fetchedValue.equals(PushConfig.cachedCid)) {
			PushConfig.cachedCid = fetchedValue;
		}

		return fetchedValue;
	}

	public static String getCachedStringA() {
		try {
			// useExpiredCacheForReserve is set to true for this request; the B and J getters below
			// build the same request with a different key.
			final DimRequest request = new DimRequest.Builder().key(DimKeys.CACHED_STRING_A).useExpiredCacheForReserve(true).build();
			return (String) DimManager.getInstance().get(request);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getCachedStringB() {
		try {
			final DimRequest request = new DimRequest.Builder().key(DimKeys.CACHED_STRING_B).useExpiredCacheForReserve(true).build();
			return (String) DimManager.getInstance().get(request);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getCachedStringJ() {
		try {
			final DimRequest request = new DimRequest.Builder().key(DimKeys.CACHED_STRING_J).useExpiredCacheForReserve(true).build();
			return (String) DimManager.getInstance().get(request);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getDimStringU() {
		// This getter has no try block, so exceptions from DimManager or a failed cast reach the
		// caller.
		return (String) DimManager.getInstance().get(DimKeys.DIM_STRING_U);
	}

	public static String getDimStringF() {
		try {
			// Failures are logged and turn into an empty string rather than null.
			final DimRequest request = new DimRequest.Builder().key(DimKeys.DIM_STRING_F).ramCacheValidTime(0L).storageCacheValidTime(0L).build();
			return (String) DimManager.getInstance().get(request);
		} catch (Throwable e) {
			LogFacade.debug(LogTags.LOG_TAG);
			LogFacade.writeFile(StringDecoder.decodeString("").concat(String.valueOf(e)), new Object[0]);
		}
		return "";
	}

	public static String getDimStringR() {
		try {
			return (String) DimManager.getInstance().get(DimKeys.DIM_STRING_R);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getDimStringQ() {
		try {
			return (String) DimManager.getInstance().get(DimKeys.DIM_STRING_Q);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getDimStringE() {
		try {
			return (String) DimManager.getInstance().get(DimKeys.DIM_STRING_E);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static List<ScanResult> getScanResults() {
		try {
			return (List<ScanResult>) DimManager.getInstance().get(DimKeys.SCAN_RESULTS);
		} catch (Exception e) {
			return null;
		}
	}

	public static Pair<String, String> getWifiSsidBssid() {
		try {
			// A missing WifiInfo throws a NullPointerException on the next line, which is caught
			// and gives null.
			WifiInfo wifiInfo = (WifiInfo) DimManager.getInstance().get(DimKeys.WIFI_INFO);
			return Pair.create(wifiInfo.getSSID(), wifiInfo.getBSSID());
		} catch (Exception e) {
		}
		return null;
	}

	public static List<PackageInfo> getInstalledPackages() {
		List<PackageInfo> packageInfoList = null;

		try {
			DimRequest request = new DimRequest.Builder()
					.key(DimKeys.INSTALLED_PACKAGES)
					.ramCacheValidTime(0L)
					.storageCacheValidTime(0L)
					.allowSysCall(AllowSysCall.ALL_ALLOW)
					.build();
			packageInfoList = (List<PackageInfo>) DimManager.getInstance().get(request);
		} catch (Exception e) {
		}

		// Callers never receive null; a failed or empty lookup returns an immutable empty list.
		return packageInfoList == null ? Collections.<PackageInfo>emptyList() : packageInfoList;
	}

	public static int getScreenWidth() {
		// Pixel size comes from the current resources' display metrics and throws if
		// PushConfig.context is still null.
		return PushConfig.context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return PushConfig.context.getResources().getDisplayMetrics().heightPixels;
	}
}
