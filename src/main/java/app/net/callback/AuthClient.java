/*
 * AuthClient keeps one shared client per app id, built around an SdkLoader session whose
 * LocalCache supplies the id that later calls compare against. getInstance creates or replaces
 * that client under the class lock. The constructor fills the ReportData singleton with app and
 * device fields and stamps any queued failed reports with them. login and logout act on the
 * session. handleActivityResult turns a returned Intent into onSuccess, onResponse or onCancel on
 * a listener. supportQzoneShare checks Bundle parameters by share type, trims long fields, then
 * shows a WebDialog or sends through QqShareSender, sometimes after downloading or copying an
 * image on a background thread.
 */
package app.net.callback;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import app.auth.LocalCache;
import app.auth.SdkLoader;
import app.auth.share.AbstractShareHelper;
import app.auth.share.CallbackRegistry;
import app.auth.share.ShareConstants;
import app.share.qq.DownloadTask2;
import app.share.qq.ListResultListener;
import app.share.qq.QqShareSender;
import app.share.qq.ShareHandler;
import app.share.qq.StringResultListener;
import app.auth.WebDialog;
import app.report.HttpClient;
import app.report.ReportData;
import app.report.ReportSender;
import app.logging.Logger2;
import app.support.AppUtils;
import app.support.ConfigCache;
import app.support.ImageDownloader;
import app.support.ZipCommentReader;
import app.text.StringDecoder;
import app.util.LogMessages;
import com.tencent.open.data.BundleMap;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most work runs through the static instance and the ReportData, HttpClient and CallbackRegistry
 * singletons, so state set by getInstance is seen by every later static call.
 */
public class AuthClient
{
	/**
	 * Created once in the constructor. Its info field is read by getOpenId and cleared by logout,
	 * and its info is also handed to each QqShareSender.
	 */
	public final SdkLoader authSession;
	/**
	 * Returned by getAccessToken only when the requested id equals getOpenId() of the current
	 * instance.
	 */
	public String token;
	/**
	 * Read and replaced inside the synchronized getInstance and read by getAccessToken. A failed
	 * canHandleIntent check does not clear it.
	 */
	public static AuthClient instance;

	/**
	 * The id comes straight from authSession.info.key. Each call also logs and adds a report, so
	 * every comparison made by getInstance or getAccessToken leaves a report entry.
	 */
	public String getOpenId() {
		String openid = this.authSession.info.key;
		Logger2.d(StringDecoder.decodeString(""), StringDecoder.decodeString("") + openid);
		String eventName = StringDecoder.decodeString("");
		ReportData.getInstance().addReport(eventName, "", openid, null);
		return openid;
	}

	/**
	 * The session is built before any report field is set. The report fields are then written to
	 * the ReportData singleton, so every later report carries this client's app id.
	 */
	public AuthClient(String paramString, Context paramContext) {
		Context classContext = paramContext.getApplicationContext();
		Logger2.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
		this.authSession = new SdkLoader(paramString, paramContext);
		Logger2.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

		ReportData reportData = ReportData.getInstance();

		if (reportData == null)
			throw null;
		Logger2.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
		reportData.appId = paramString;
		// The label comes from the application's own manifest label, loaded through the
		// PackageManager.
		reportData.appKey = paramContext.getApplicationInfo().loadLabel(paramContext.getPackageManager()).toString();
		reportData.sdkVersion = AppUtils.getVersionPrefix(paramContext, app.util2.AppUtils.getPackageNameSafe());
		reportData.deviceId = app.util2.AppUtils.getPackageNameSafe();
		boolean installed = false;

		String targetPackage = StringDecoder.decodeString("");

		// getPackageInfo throws NameNotFoundException when the package is absent. installed stays
		// false in that case and on any other exception, and both are only logged.
		try {
			PackageManager pm = paramContext.getPackageManager();
			pm.getPackageInfo(targetPackage, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			Logger2.e(StringDecoder.decodeString(""), StringDecoder.decodeString("") + targetPackage, e);
		} catch (Exception e) {
			Logger2.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
		}
		Logger2.d(StringDecoder.decodeString(""), StringDecoder.decodeString("") + installed);
		// The uin field takes one of two fixed values, chosen only by whether that package was
		// found.
		String uin = installed ? StringDecoder.decodeString("") : StringDecoder.decodeString("");
		reportData.uin = uin;

		AppUtils.loadVersionInfo(paramContext, StringDecoder.decodeString(""));
		reportData.extra = AppUtils.appVersionName;
		// Drains failedReports from the front until it is empty. Each queued report is stamped
		// with the fields just set and moved to pendingReports, so reports queued before a client
		// existed still go out with full identity.
		while (!reportData.failedReports.isEmpty()) {
			BundleMap report = (BundleMap) reportData.failedReports.remove(0);
			report.values.put(StringDecoder.decodeString(""), reportData.appId);
			report.values.put(StringDecoder.decodeString(""), reportData.appKey);
			report.values.put(StringDecoder.decodeString(""), reportData.sdkVersion);
			report.values.put(StringDecoder.decodeString(""), reportData.deviceId);
			report.values.put(StringDecoder.decodeString(""), reportData.uin);
			report.values.put(StringDecoder.decodeString(""), reportData.extra);
			report.values.put(StringDecoder.decodeString(""), reportData.packageName);
			HashMap<String, String> values = report.values;
			String key = StringDecoder.decodeString("");

			// One key gets a composite value: the report's existing value for another key, then
			// appId, then packageName, joined through LogMessages.append.
			StringBuilder sb2 = new StringBuilder();
			LogMessages.append(sb2, report.values.get(StringDecoder.decodeString("")), "");
			LogMessages.append(sb2, reportData.appId, "");
			values.put(key, sb2.append(reportData.packageName).toString());
			Logger2.d(StringDecoder.decodeString(""), StringDecoder.decodeString("") + report);
			reportData.pendingReports.add(report);
		}
	}

	/**
	 * paramString is used only in log text. The result depends only on whether two activities are
	 * declared in the caller's own package, read with GET_META_DATA. The check returns false at
	 * the first missing one and true when both resolve.
	 */
	public static boolean canHandleIntent(Context ctx, String paramString) {

		ComponentName componentName = new ComponentName(ctx.getPackageName(), StringDecoder.decodeString(""));
		boolean bool = true;
		try
		{
			PackageManager pkgMgr = ctx.getPackageManager();
			pkgMgr.getActivityInfo(componentName, PackageManager.GET_META_DATA);
		}
		catch (PackageManager.NameNotFoundException e) {

			// Builds the warning text only. It does not change the result.
			String templateStr = LogMessages.format("", new StringBuilder(), paramString, "");
			String logMessage = LogMessages.format("", LogMessages.wrap(templateStr), paramString, "");

			Logger2.w(StringDecoder.decodeString(""), StringDecoder.decodeString("") + logMessage);
			return false;
		}
		ComponentName componentName2 = new ComponentName(ctx.getPackageName(), StringDecoder.decodeString(""));
		try
		{
			PackageManager pkgMgr = ctx.getPackageManager();
			pkgMgr.getActivityInfo(componentName2, PackageManager.GET_META_DATA);
		}
		catch (PackageManager.NameNotFoundException ex2) {
			String templateStr = LogMessages.prefixed("", LogMessages.wrap(StringDecoder.decodeString("")));
			Logger2.w(StringDecoder.decodeString(""), StringDecoder.decodeString("") + templateStr);
			return false;
		}
		return bool;
	}

	/**
	 * Returns the int produced by whichever authorize path runs. The channel path takes precedence
	 * and the default path runs only when no channel id could be read.
	 */
	public int login(Activity activity, String scope, ResponseListener listener)
	{
		Logger2.d(StringDecoder.decodeString(""), StringDecoder.decodeString("") + scope + StringDecoder.decodeString(""));
		reportEvent(StringDecoder.decodeString(""), StringDecoder.decodeString(""), scope);

		SdkLoader authSession = this.authSession;
		// The scope is reformatted once here and passed unchanged to both authorize paths.
		String formattedScope = LogMessages.prefixed("", LogMessages.wrap(scope));

		if (authSession == null)
			throw null;
		Logger2.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
		Logger2.d(StringDecoder.decodeString(""), StringDecoder.decodeString("") + activity);

		try
		{
			// sourceDir is the installed APK file. ZipCommentReader reads a property from that
			// archive's comment. A non-empty value is passed twice as channel arguments to
			// authorize.
			String apkPath = activity.getApplicationInfo().sourceDir;
			if (apkPath != null) {
				File apkFile = new File(apkPath);
				String channelId = ZipCommentReader.readCommentProperty(apkFile);

				if (!TextUtils.isEmpty(channelId)) {
					Logger2.v(StringDecoder.decodeString(""), StringDecoder.decodeString("") + channelId);
					return authSession.authorize(activity, formattedScope, listener, false, channelId, channelId, "");
				}
			}
		} catch (Throwable t) {
			Logger2.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""), t);
		}

		Logger2.i(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

		// The static cacheEnabled flag is switched off only on this default path, just before
		// startAuthorize.
		AbstractShareHelper.cacheEnabled = false;
		return authSession.manager.startAuthorize(activity, formattedScope, listener, false, null, false, null);
	}

	/**
	 * Clears the session's token and app id, then deletes the stored entries derived from
	 * info.key.
	 */
	public void logout()
	{
		Logger2.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
		reportEvent(StringDecoder.decodeString(""));

		this.authSession.info.setToken(null, StringDecoder.decodeString(""));
		this.authSession.info.setAppId(null);
		LocalCache info = this.authSession.info;
		String key = info.key;

		if (info == null) {
			throw null;
		}
		// The same key is removed under its legacy encoding and its current encoding, so entries
		// written by either scheme are cleared. apply() commits asynchronously.
		SharedPreferences prefs = LocalCache.getPrefs();
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(LocalCache.encodeKeyLegacy(key));
		editor.remove(LocalCache.encodeKeyLegacy(key));
		editor.remove(LocalCache.encodeKey(key));
		editor.apply();
		Logger2.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
	}

	/**
	 * Params are read as name/value pairs and joined as name:value with '|' between pairs. For
	 * example ("a", 1, "b", 2) gives "a:1|b:2". An empty or odd-length params array sends an empty
	 * data string, so one stray argument drops every pair.
	 */
	public static void reportEvent(String eventName, Object... params) {
		String data = "";
		if ((params.length != 0) && (params.length % 2 == 0)) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < params.length; i += 2) {
				if (i > 0) {
					sb.append('|');
				}
				sb.append(params[i]);
				sb.append(':');
				sb.append(params[(i + 1)]);
			}
			data = sb.toString();
		}
		ReportData.getInstance().addReport(eventName, data, "", null);
	}

	/**
	 * Returns false only when no registered callback is found and listener is null. Every other
	 * path returns true, even when no listener method fires.
	 */
	public static boolean handleActivityResult(int requestCode, int resultCode, Intent data, ResponseListener listener) {
		String tag = StringDecoder.decodeString("");
		StringBuilder logBuilder = new StringBuilder();
		logBuilder.append(StringDecoder.decodeString(""));
		logBuilder.append(requestCode);
		logBuilder.append(StringDecoder.decodeString(""));
		logBuilder.append(resultCode);
		logBuilder.append(StringDecoder.decodeString(""));
		LogMessages.appendFlag(logBuilder, data == null, "");
		Logger2.d(tag, logBuilder.append(listener == null).toString());

		reportEvent(StringDecoder.decodeString(""), StringDecoder.decodeString(""), requestCode, StringDecoder.decodeString(""), resultCode);
		CallbackRegistry callbackRegistry = CallbackRegistry.getInstance(); if (callbackRegistry == null)
			throw null;
		Logger2.d(StringDecoder.decodeString(""), StringDecoder.decodeString("") + requestCode + StringDecoder.decodeString("") + resultCode);
		ResponseListener realListener = null;
		// The request code is mapped to a callback id. A null id skips the registry lookup, so
		// only the passed listener can be used.
		String callbackId = app.util2.AppUtils.getErrorMessage(requestCode);
		if (callbackId == null)
			Logger2.w(StringDecoder.decodeString(""), StringDecoder.decodeString("") + requestCode);
		else {
			realListener = callbackRegistry.takeCallback(callbackId);
		}
		// A callback taken from the registry replaces the passed listener. Request codes 11101,
		// 11105 and 11106 only add a warning before the passed listener is used.
		if (realListener == null) {
			if (listener == null) {
				Logger2.w(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
				return false;
			}
			if (requestCode == 11101)
				Logger2.w(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			else if (requestCode == 11105)
				Logger2.w(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			else if (requestCode == 11106)
				Logger2.w(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
		}
		else {
			listener = realListener;
		}if (resultCode == -1)
			if (data == null) {
				// Reached only for resultCode -1 (Activity.RESULT_OK). A missing Intent is
				// reported as error -6.
				Response2 errResp = new Response2(-6, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
				listener.onResponse(errResp);
			} else { String resultType = data.getStringExtra(StringDecoder.decodeString(""));
				if (StringDecoder.decodeString("").equals(resultType)) {
					// A missing code extra defaults to 0 and is treated as success.
					int responseCode = data.getIntExtra(StringDecoder.decodeString(""), 0);
					if (responseCode == 0) {
						String responseJson = data.getStringExtra(StringDecoder.decodeString(""));
						// A success without a JSON payload is delivered as an empty JSONObject.
						// Unparsable JSON becomes error -4 carrying the raw string.
						if (responseJson != null) {
							try {
								JSONObject json = AppUtils.parseJson(responseJson);
								listener.onSuccess(json);
							} catch (JSONException e) {
								Response2 errResp = new Response2(-4, StringDecoder.decodeString(""), responseJson);
								listener.onResponse(errResp);
								Logger2.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
							}
						} else {
							Logger2.i(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
							JSONObject jsonData = new JSONObject();
							listener.onSuccess(jsonData);
						}
					} else {
						// A nonzero code is passed through as the error code, with the message and
						// description extras as text.
						Logger2.w(StringDecoder.decodeString(""), StringDecoder.decodeString("") + responseCode);

						String errMsg = data.getStringExtra(StringDecoder.decodeString(""));
						String errDesc = data.getStringExtra(StringDecoder.decodeString(""));
						Response2 errResp = new Response2(responseCode, errMsg, errDesc);
						listener.onResponse(errResp);
					}
				}
				else if ((!StringDecoder.decodeString("").equals(resultType)) && (!StringDecoder.decodeString("").equals(resultType)) && (!StringDecoder.decodeString("").equals(resultType)) && (!StringDecoder.decodeString("").equals(resultType)))
				{
					// Mirrors the branch above for result types outside the four listed values. It
					// reads the same kind of extras but logs less.
					int intParam = data.getIntExtra(StringDecoder.decodeString(""), 0);
					if (intParam == 0) {
						String jsonStr = data.getStringExtra(StringDecoder.decodeString(""));
						if (jsonStr != null)
							try {
								listener.onSuccess(AppUtils.parseJson(jsonStr));
							} catch (JSONException e) {
								Response2 errResp = new Response2(-4, StringDecoder.decodeString(""), jsonStr);
								listener.onResponse(errResp);
							}
						else {
							listener.onSuccess(new JSONObject());
						}
					}
					else {
						String errMsg = data.getStringExtra(StringDecoder.decodeString(""));
						String errDesc = data.getStringExtra(StringDecoder.decodeString(""));
						Response2 errResp = new Response2(intParam, errMsg, errDesc);
						listener.onResponse(errResp);
					}
				}
				else {
					// The message extra is matched against three values: cancel, error -6, or
					// success with the description parsed as JSON. A message matching none of them
					// calls no listener method.
					String errMsg = data.getStringExtra(StringDecoder.decodeString(""));
					String errDesc = data.getStringExtra(StringDecoder.decodeString(""));

					if (StringDecoder.decodeString("").equals(errMsg)) {
						listener.onCancel();
					} else if (StringDecoder.decodeString("").equals(errMsg)) {
						Response2 errResp = new Response2(-6, StringDecoder.decodeString(""), LogMessages.orDefault(errDesc, ""));
						listener.onResponse(errResp);
					} else if (StringDecoder.decodeString("").equals(errMsg)) {
						try
						{
							// A null description is replaced by a fixed default string before
							// parsing. A parse failure becomes error -4.
							JSONObject jsonData = new JSONObject(errDesc == null ? StringDecoder.decodeString("") : errDesc);
							listener.onSuccess(jsonData);
						} catch (JSONException e) {
							e.printStackTrace();
							Response2 errResp = new Response2(-4, StringDecoder.decodeString(""), LogMessages.orDefault(errDesc, ""));
							listener.onResponse(errResp);
						}
					}
				}
			}
		else {
			// Any result code other than -1, such as 0 (RESULT_CANCELED), is delivered as
			// onCancel.
			listener.onCancel();
		}
		return true;
	}

	/**
	 * An empty id returns null without touching the instance. A new id, compared with getOpenId(),
	 * logs the old client out before replacing it.
	 */
	public static synchronized AuthClient getInstance(String paramString, Context paramContext) {
		Context classContext = paramContext.getApplicationContext();
		Logger2.d(StringDecoder.decodeString(""), StringDecoder.decodeString("") + paramString);

		if (TextUtils.isEmpty(paramString)) {
			Logger2.w(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			return null;
		}
		if (instance == null) {
			instance = new AuthClient(paramString, paramContext);
		} else if (!paramString.equals(instance.getOpenId()))
		{
			AuthClient clientInstance = instance; clientInstance.logout();
			instance = new AuthClient(paramString, paramContext);
		}
		// The instance is already created or replaced here. A failed activity check only makes
		// this call return null.
		if (!canHandleIntent(paramContext, paramString)) {
			return null;
		}

		String reportAction = StringDecoder.decodeString("");
		reportEvent(reportAction, StringDecoder.decodeString(""), paramString);

		// On each successful call the HttpClient singleton gets the ConfigCache for this id and
		// recomputes its timeouts.
		ConfigCache configCache = ConfigCache.getInstance(paramContext, paramString);
		HttpClient httpClient = HttpClient.getInstance();
		httpClient.config = configCache;
		httpClient.refreshTimeouts();

		Logger2.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
		return instance;
	}

	/**
	 * Null means an empty id or no client. An empty string means a client exists for a different
	 * id. The stored token is returned only when the id matches.
	 */
	public static synchronized String getAccessToken(String appID) {
		reportEvent(StringDecoder.decodeString(""), StringDecoder.decodeString(""), appID);
		if (TextUtils.isEmpty(appID)) {
			Logger2.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			return null;
		}

		if (instance == null) {
			Logger2.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			return null;
		}
		else if (appID.equals(instance.getOpenId())) {
			return instance.token;
		}
		else {
			return "";
		}
	}

	public void supportQzoneShare(Activity activity, Bundle params, ResponseListener listener) {
		Logger2.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
		reportEvent(StringDecoder.decodeString(""));
		if (TextUtils.isEmpty(null)) {
			listener.onProgress(-19);
		}
		// The sender is built on the session's info. Its params.key is sent with every
		// ReportSender call below and is required for type 7.
		QqShareSender handler = new QqShareSender(authSession.info);

		Logger2.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
		String title = params.getString(QqShareSender.titleKey);
		String summary = params.getString(QqShareSender.summaryKey);
		String targetUrl = params.getString(QqShareSender.targetUrlKey);
		String appName = params.getString(QqShareSender.appNameKey);
		String imageUrl = params.getString(QqShareSender.imageUrlKey);
		String mediaUrl = params.getString(QqShareSender.mediaKey);
		String extraInfo = params.getString(QqShareSender.extraOneKey);

		// A missing type defaults to 1. Types 1, 2, 5 and 7 set a report id, and any other value
		// leaves reportId as the sender set it.
		int shareType = params.getInt(QqShareSender.shareTypeKey, 1);

		Logger2.d(StringDecoder.decodeString(""), StringDecoder.decodeString("") + shareType);
		switch (shareType) {
		case 1:
			handler.reportId = StringDecoder.decodeString("");
			break;
		case 2:
			handler.reportId = StringDecoder.decodeString("");
			break;
		case 5:
			handler.reportId = StringDecoder.decodeString("");
			break;
		case 7:
			handler.reportId = StringDecoder.decodeString("");
		}

		Object response;
		// Each rejection below calls onResponse once and returns. The -6 rejections also send a
		// ReportSender call, and the type-7 rejections use -5 without one.
		if ((!AppUtils.isExternalStorageAvailable()) && 
				(AppUtils.shouldUseFallback(activity, StringDecoder.decodeString("")))) {
			response = new Response2(-6, StringDecoder.decodeString(""), null);
			listener.onResponse((Response2)response);
			Logger2.w(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			ReportSender.getInstance().reportCall(1, StringDecoder.decodeString(""), StringDecoder.decodeString(""), handler.params.key, String.valueOf(0), SystemClock.elapsedRealtime(), 0, 1, StringDecoder.decodeString(""));

			return;
		}

		// Type 5 needs an imageUrl that LogMessages.isUrl accepts, after the fallback check
		// passes.
		if (shareType == 5) {
			boolean imageValid;
			if (AppUtils.shouldUseFallback(activity, StringDecoder.decodeString("")))
			{
				response = new Response2(-6, StringDecoder.decodeString(""), null);
				listener.onResponse((Response2)response);
				Logger2.w(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
				ReportSender.getInstance().reportCall(1, StringDecoder.decodeString(""), StringDecoder.decodeString(""), handler.params.key, String.valueOf(0), SystemClock.elapsedRealtime(), 0, 1, StringDecoder.decodeString(""));

				return;
			}

			if ((imageUrl != null) && (LogMessages.isUrl(imageUrl)))
				imageValid = true;
			else {
				imageValid = false;
			}
			boolean flag = imageValid;
			if (!flag)
			{
				Response2 errResp = new Response2(-6, StringDecoder.decodeString(""), null);
				listener.onResponse(errResp);
				Logger2.w(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
				ReportSender.getInstance().reportCall(1, StringDecoder.decodeString(""), StringDecoder.decodeString(""), handler.params.key, String.valueOf(0), SystemClock.elapsedRealtime(), 0, 1, StringDecoder.decodeString(""));

				return;
			}
		}

		// Types other than 5 and 7 need an appName starting with one of two prefixes and a
		// non-empty summary.
		if ((shareType != 5) && (shareType != 7))
		{
			if ((TextUtils.isEmpty(appName)) || ((!appName.startsWith(StringDecoder.decodeString(""))) && (!appName.startsWith(StringDecoder.decodeString("")))))
			{
				response = new Response2(-6, StringDecoder.decodeString(""), null);
				listener.onResponse((Response2)response);
				Logger2.w(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
				ReportSender.getInstance().reportCall(1, StringDecoder.decodeString(""), StringDecoder.decodeString(""), handler.params.key, String.valueOf(0), SystemClock.elapsedRealtime(), 0, 1, StringDecoder.decodeString(""));

				return;
			}
			if (TextUtils.isEmpty(summary))
			{
				response = new Response2(-6, StringDecoder.decodeString(""), null);
				listener.onResponse((Response2)response);
				Logger2.w(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
				ReportSender.getInstance().reportCall(1, StringDecoder.decodeString(""), StringDecoder.decodeString(""), handler.params.key, String.valueOf(0), SystemClock.elapsedRealtime(), 0, 1, StringDecoder.decodeString(""));

				return;
			}
		}if (shareType == 7) {
			// Type 7 requires media, extra info, appName and the sender's key before any version
			// check.
			if ((TextUtils.isEmpty(mediaUrl)) || (TextUtils.isEmpty(extraInfo)) || (TextUtils.isEmpty(appName)) || (TextUtils.isEmpty(handler.params.key)))
			{
				response = new Response2(-5, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
				listener.onResponse((Response2)response);
				return;
			}

			boolean canShare = true;
			// When the installed version compares below the minimum, a second package's version is
			// compared with a fixed minimum. Sharing is blocked only if that version is also lower
			// and a third package is absent.
			int versionOk = app.util2.AppUtils.compareInstalledVersion(activity, StringDecoder.decodeString(""));
			if (versionOk < 0) {
				String minVersion = StringDecoder.decodeString("");
				String installedVersion = app.util2.AppUtils.getPackageVersion(activity, StringDecoder.decodeString(""));
				int compareResult = app.util2.AppUtils.compareVersions(installedVersion, minVersion);

				if ((compareResult < 0) && (app.util2.AppUtils.getPackageVersion(activity, StringDecoder.decodeString("")) == null)) {
					canShare = false;
				}
			}
			if (!canShare) {
				String errorDetail = StringDecoder.decodeString("");
				response = new Response2(-5, StringDecoder.decodeString(""), errorDetail);
				listener.onResponse((Response2)response);

				return;
			}
			if ((TextUtils.isEmpty(summary)) || (TextUtils.isEmpty(targetUrl)))
			{
				response = new Response2(-5, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
				listener.onResponse((Response2)response);
				return;
			}
		}
		
		
			// Applies to every type. A non-empty title must start with one of two prefixes or be a
			// URL.
			if ((!TextUtils.isEmpty(title)) && (!title.startsWith(StringDecoder.decodeString(""))) && (!title.startsWith(StringDecoder.decodeString(""))) && (!LogMessages.isUrl(title)))
			{
				response = new Response2(-6, StringDecoder.decodeString(""), null);
				listener.onResponse((Response2)response);
				Logger2.w(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
				ReportSender.getInstance().reportCall(1, StringDecoder.decodeString(""), StringDecoder.decodeString(""), handler.params.key, String.valueOf(0), SystemClock.elapsedRealtime(), 0, 1, StringDecoder.decodeString(""));

				return;
			}
		
			// Summaries over 128 chars and target URLs over 512 are trimmed with truncateToBytes
			// and written back into params. For example, a 200-char summary is replaced in the
			// Bundle, and the local variable keeps the original.
			if ((!TextUtils.isEmpty(summary)) && (summary.length() > 128))
			{
				String truncated = AppUtils.truncateToBytes(summary, 128, null, null);
				params.putString(QqShareSender.summaryKey, truncated);
			}
			if ((!TextUtils.isEmpty(targetUrl)) && (targetUrl.length() > 512))
			{
				String truncated_url = AppUtils.truncateToBytes(targetUrl, 512, null, null);
				params.putString(QqShareSender.targetUrlKey, truncated_url);
			}
			params.getInt(QqShareSender.sourceTypeKey, 0);

			// Any one of the four installed-package checks lets the share go to the client.
			// Otherwise a WebDialog is shown with an empty message, and a RuntimeException from it
			// becomes error -6.
			boolean canUseClient = ((AppUtils.isLargeScreen(activity)) && (app.util2.AppUtils.getPackageVersion(activity, StringDecoder.decodeString("")) != null))
					|| (app.util2.AppUtils.compareInstalledVersion(activity, StringDecoder.decodeString("")) >= 0)
					|| (app.util2.AppUtils.getPackageVersion(activity, StringDecoder.decodeString("")) != null)
					|| (app.util2.AppUtils.getPackageVersion(activity, StringDecoder.decodeString("")) != null);

			if (!canUseClient) {
				try
				{
					Logger2.t(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
					String dialogMsg = "";
					new WebDialog(activity, dialogMsg, handler.buildQuery(dialogMsg), null, handler.params).show();
				} catch (RuntimeException e) {
					Logger2.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
					e.printStackTrace();
					Response2 errorResp = new Response2(-6, StringDecoder.decodeString(""), null);
					listener.onResponse(errorResp);
				}
				Logger2.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
				return;
			}
			Logger2.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			
			Logger2.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			// Re-read from params so the trimmed summary and URL reach the result listeners.
			String titleStr = params.getString(QqShareSender.titleKey);
			String summaryStr = params.getString(QqShareSender.summaryKey);
			String targetUrlStr = params.getString(QqShareSender.targetUrlKey);
			Logger2.v(StringDecoder.decodeString(""), StringDecoder.decodeString("") + titleStr);
			// every branch ends with the two closing log lines below
			shareImage:
			{
				// A break out of this labeled block skips straight to the two closing log lines.
				if (!TextUtils.isEmpty(titleStr))
				{
					// A title with a known prefix is sent directly unless the fallback check
					// applies. In that case the title is downloaded first by ImageDownloader.
					if (AppUtils.startsWithKnownPrefix(titleStr))
					{
						if (!AppUtils.shouldUseFallback(activity, StringDecoder.decodeString("")))
						{
							handler.sendShareIntent(activity, params, listener);
						}
						else
						{
							ImageDownloader handler2 = new ImageDownloader(activity);
							StringResultListener resultListener = new StringResultListener(handler, params, summaryStr, targetUrlStr, listener, activity);
							Logger2.v(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
							if ((titleStr != null) && (!titleStr.equals("")))
							{
								// Result code 2 is used when external storage is unavailable or no
								// app files directory exists, and 1 when the path is empty.
								if (!AppUtils.isExternalStorageAvailable())
								{
									resultListener.onResult(2, null);
								}
								else
								{
									// When the referenced activity is gone, the cache directory is
									// left unchanged and the download still starts.
									if (handler2.activityRef.get() != null) {
										Activity holdActivity = (Activity)handler2.activityRef.get();
										File hold = AppUtils.getExternalFilesDir(holdActivity, StringDecoder.decodeString(""));
										File imgCacheDir = Environment.getExternalStorageDirectory();

										if (hold == null) {
											Logger2.w(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
											resultListener.onResult(2, null);
											break shareImage;
										}

										StringBuilder pathBuilder = new StringBuilder();
										boolean useAppDir;
										// Only when both the app's targetSdkVersion and the device
										// are at 29 or above, a no-arg Environment method
										// returning Boolean is called reflectively. If it returns
										// false or cannot be called, the app files directory is
										// used. Below 29 the external storage root is used.
										if ((holdActivity != null)
												&& (holdActivity.getApplicationInfo().targetSdkVersion >= 29)
												&& (Build.VERSION.SDK_INT >= 29)) {
											boolean legacyStorage = false;
											try {
												legacyStorage = (Boolean) Environment.class
														.getMethod(StringDecoder.decodeString(""))
														.invoke(Environment.class);
											} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
												// method unavailable: keep the default
											}
											useAppDir = !legacyStorage;
										} else {
											useAppDir = false;
										}
										// cacheDir is static, so this choice applies to every
										// ImageDownloader.
										ImageDownloader.cacheDir = LogMessages.appendPath(pathBuilder,
												useAppDir ? hold.getAbsolutePath() : imgCacheDir.getAbsolutePath(), "");
									}

									// All fields are set before the thread starts, because
									// downloadTask reads them on that thread and reports through
									// resultListener.
									handler2.startTime = System.currentTimeMillis();
									handler2.url = titleStr;
									handler2.listener = resultListener;
									new Thread(handler2.downloadTask).start();
								}
							}
							else
							{
								resultListener.onResult(1, null);
							}
						}
					}
					else {
						// A title without a known prefix is treated as a local path. It is removed
						// from params before either branch sends.
						params.putString(QqShareSender.titleKey, null);
						if (AppUtils.shouldUseFallback(activity, StringDecoder.decodeString(""))) {
							Logger2.i(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
							handler.sendShareIntent(activity, params, listener);
						}
						else {
							boolean inAppDir = AppUtils.isPathInAppDir(titleStr);
							boolean hasPermission = AppUtils.hasPermission();
							Logger2.i(StringDecoder.decodeString(""), StringDecoder.decodeString("") + inAppDir + StringDecoder.decodeString("") + hasPermission);
							ListResultListener resultListener = new ListResultListener(handler, params, summaryStr, targetUrlStr, listener, activity);
							Logger2.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
							if (TextUtils.isEmpty(titleStr))
							{
								resultListener.onResult(1, null);
							}
							else if (!AppUtils.isExternalStorageAvailable())
							{
								resultListener.onResult(2, null);
							}
							else
							{
								Activity currentActivity = activity;
								// The handler is bound to the activity's main Looper, and
								// DownloadTask2 posts its results through it to
								// ListResultListener.
								ShareHandler shareHandler = new ShareHandler(currentActivity.getMainLooper(), resultListener);
								DownloadTask2 downloadTask = new DownloadTask2(titleStr, shareHandler, activity);
								new Thread(downloadTask).start();
							}
						}
					}
				}
				// title is empty
				else if (params.getInt(QqShareSender.shareTypeKey, 1) == 5)
				{
					// With an empty title, type 5 treats imageUrl as a local file. Files of
					// 5242880 bytes (5 MiB) or more get -16. File.length() is 0 for a missing
					// file, so a missing file passes this check.
					String imageUrlStr = params.getString(QqShareSender.imageUrlKey);
					File sourceFile = new File(imageUrlStr);
					if (sourceFile.length() >= 5242880L)
					{
						if (listener != null)
						{
							listener.onResponse(new Response2(-16, StringDecoder.decodeString(""), null));
						}
						Logger2.w(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
					}
					else
					{
						String appPath = null;
						// The copy target is the cache directory plus ShareConstants.pathSegment.
						// A null directory leaves appPath null, and no copy is made.
						File path = app.util2.AppUtils.getCacheFile(StringDecoder.decodeString(""));
						if (path != null) {
							appPath = path .getAbsolutePath()
									+ File.separator
									+ ShareConstants.pathSegment;
						}
						else
							Logger2.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));


						File srcFile = new File(imageUrlStr);
						String srcPath = srcFile.getAbsolutePath();
						String srcName = srcFile.getName();
						boolean inAppDir = AppUtils.isPathInAppDir(srcPath);
						String targetPath = srcPath;

						boolean hasPermission = AppUtils.hasPermission();
						Logger2.d(
								StringDecoder.decodeString(""),
								StringDecoder.decodeString("")
										+ inAppDir + StringDecoder.decodeString("")
										+ hasPermission
										+ StringDecoder.decodeString("") 
										+ srcPath);
						ArrayList<String> paths = new ArrayList<String>(2);

						// A file already in the app directory, or no target directory, keeps
						// targetPath equal to the source.
						if ((inAppDir) || (TextUtils.isEmpty(appPath))) {

						} else {
							StringBuilder sb = LogMessages.wrap(appPath);
							targetPath = LogMessages.join(sb, File.separator, srcName);
							// A failed copy reverts targetPath to the source, so both list entries
							// can be the same path.
							boolean copyOk = AppUtils.copyFileAndLog(activity, srcPath, targetPath);
							Logger2.d(
									StringDecoder.decodeString(""),
									StringDecoder.decodeString("") +
											targetPath + StringDecoder.decodeString("") 
											+ copyOk);
							if (!copyOk) {
								targetPath = srcPath;
							}
						}
						// The list always holds two entries: the original path first, then the
						// copy or the original again. For example, /sdcard/a.jpg copied
						// successfully gives [/sdcard/a.jpg, <appPath>/a.jpg].
						paths.add(srcPath);
						paths.add(targetPath);
						StringBuilder osb = new StringBuilder(StringDecoder.decodeString(""));
						osb.append(paths.get(0)).append(StringDecoder.decodeString(""))
						.append(paths.get(1)).append(StringDecoder.decodeString(""));
						Logger2.d(StringDecoder.decodeString(""), osb.toString());

						// The path list is stored in params before sending, so the sender receives
						// both paths.
						params.putStringArrayList(StringDecoder.decodeString(""), paths);

						handler.sendShareIntent(activity, params, listener);
					}
				}
				else
				{
					// Every other empty-title case sends the Bundle as it stands.
					handler.sendShareIntent(activity, params, listener);
				}
			}
			// Runs after every branch of the labeled block, including the early break.
			Logger2.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			Logger2.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
	}

}
