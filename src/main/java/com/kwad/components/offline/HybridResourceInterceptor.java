/*
 * Serves WebView resource requests from a locally stored offline package. interceptRequest asks
 * loadPackage for the entry matching the URL, checks its file path and MIME type, and wraps the
 * opened file in a WebResourceResponse via buildResponse; otherwise it returns null and puts a
 * reason in result.payload. loadPackage first tries the host remembered for the ad id. On a miss
 * it parses the package's JSON index, stores each entry in responseCache under its key's hash and
 * records the last host in hostCache. Both static maps are shared by every caller for the life of
 * the process, so an index is parsed again only while a lookup misses.
 */
package com.kwad.components.offline;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;

import androidx.annotation.Nullable;

import app.util.LogMessages;
import app.text.StringDecoder;

import com.kwad.components.offline.kwai.AdData;
import com.kwad.components.offline.storage.HybridLoadReporter;
import com.kwad.components.offline.storage.MimeTypes;
import com.kwad.components.offline.storage.OfflineFiles;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.crash.utils.CloseUtils;
import com.kwad.sdk.crash.utils.StreamUtils;
import com.kwad.sdk.report.kwai.ReportInfo;
import com.kwad.sdk.utils.FileStreamUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class HybridResourceInterceptor {
	/**
	 * Keys are String.valueOf(key.hashCode()), not the key text, so two keys with equal hash codes
	 * share one slot and the later put replaces the earlier.
	 */
	public static final Map<String, AdData> responseCache = new ConcurrentHashMap<>();
	/**
	 * Maps an ad id to the host taken from that ad's index; ConcurrentHashMap rejects null keys,
	 * so getHost2 needs a non-null id.
	 */
	public static final Map<String, String> hostCache = new ConcurrentHashMap<>();

	@Nullable
	public static WebResourceResponse interceptRequest(Context context, String url, ReportInfo reportInfo, HybridLoadReporter.ReportData result, boolean isMainFrame) {
		AdData adData = null;
		// Exceptions from reading or parsing the index are caught here, so a broken index makes
		// the method return null instead of propagating out of the request.
		try {
			adData = loadPackage(context, reportInfo, url);
		} catch (Exception e) {
			KsLogger.printStackTrace(e);
			result.payload = StringDecoder.decodeString("") + Log.getStackTraceString(e);
		}

		if (adData == null) {
			reportError(isMainFrame, StringDecoder.decodeString(""));
			result.payload = StringDecoder.decodeString("");
		} else if (TextUtils.isEmpty(adData.filePath)) {
			reportError(isMainFrame, StringDecoder.decodeString("") + url + StringDecoder.decodeString(""));
			result.payload = StringDecoder.decodeString("");
		} else {
			String mimeType = adData.mimeType;
			// An entry whose MIME type fails MimeTypes.isValid is not served even though its file
			// path is set.
			if (!MimeTypes.isValid(mimeType)) {
				reportError(isMainFrame, StringDecoder.decodeString("") + mimeType + StringDecoder.decodeString(""));
				result.payload = StringDecoder.decodeString("") + adData.mimeType + StringDecoder.decodeString("");
			} else {
				// The stream is not closed here because buildResponse passes it on as the response
				// body.
				BufferedInputStream is = FileStreamUtils.openStream(adData.filePath);
				if (is != null) {
					return buildResponse(is, adData);
				} else {
					reportError(isMainFrame, StringDecoder.decodeString("") + url + StringDecoder.decodeString(""));
					result.payload = StringDecoder.decodeString("") + adData.filePath;
				}
			}
		}

		// A null return means no offline response was built; result.payload then holds the reason.
		return null;
	}

	/**
	 * Builds the response from the entry's stored status code, MIME type and header values in
	 * packageBean.extra, plus one fixed header; the encoding is an empty string and the body is
	 * the given stream.
	 */
	public static WebResourceResponse buildResponse(InputStream is, AdData packageBean) {
		String mimeType = packageBean.mimeType;
		Map<String, String> mutableMap = new HashMap<>();
		mutableMap.put(StringDecoder.decodeString(""), packageBean.extra.firstValue);
		mutableMap.put(LogMessages.mapKey("", mutableMap, StringDecoder.decodeString(""), ""), packageBean.extra.secondValue);
		mutableMap.put(StringDecoder.decodeString(""), mimeType);
		mutableMap.put(StringDecoder.decodeString(""), packageBean.extra.fourthValue);
		mutableMap.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
		return new WebResourceResponse(packageBean.mimeType, "", packageBean.statusCode, StringDecoder.decodeString(""), mutableMap, is);
	}

	public static AdData loadPackage(Context context, ReportInfo reportInfo, String url) throws IOException, JSONException {
		String filePath;
		InputStream is = null;
		InputStreamReader reader = null;
		AdData pkg = null;
		try {
			// Fast path: once an index has been parsed for this ad id, the cached host plus the
			// request path forms the lookup key without reading the file.
			String host = getHost2(reportInfo.adId);
			if (!TextUtils.isEmpty(host)) {
				filePath = buildCachePath(host, url);
				pkg = getPackage(filePath);
			}

			// Also reached when a host is cached but its key misses, so the index is read again
			// and every entry is put again.
			if (pkg == null) {
				filePath = OfflineFiles.getNormalizedPath(context, reportInfo.pageUrl);
				if (filePath == null) {
					return null;
				}

				File file = new File(filePath);
				if (!file.exists()) {
					return null;
				}

				is = new FileInputStream(file);
				reader = new InputStreamReader(is);
				String cacheContent = StreamUtils.readString(reader);
				if (TextUtils.isEmpty(cacheContent)) {
					return null;
				}

				// Each key of the index names one file of the package; the host of the last key is remembered.
				JSONObject rootObject = new JSONObject(cacheContent);
				Iterator<String> keys = rootObject.keys();
				while(keys.hasNext()) {
					String key = keys.next();
					JSONObject jsonObject = rootObject.getJSONObject(key);
					AdData item = new AdData();
					item.parseJson(jsonObject);
					String prefix = StringDecoder.decodeString("");
					Uri uri = Uri.parse(prefix + key);
					host = uri.getHost();
					item.host = host;
					String cachePath = OfflineFiles.getCachePath(context, reportInfo.pageUrl);
					// The file path joins the package's cache directory and the key, so the key's
					// text also locates the entry's file under that directory.
					item.filePath = cachePath + StringDecoder.decodeString("") + key;
					// With no MIME type in the index, it is guessed from the file name's extension
					// by the JDK file-name map, which yields null for unknown extensions.
					if (TextUtils.isEmpty(item.mimeType)) {
						String contentTypeFor = URLConnection.getFileNameMap().getContentTypeFor(item.filePath);
						item.mimeType = contentTypeFor;
					}

					// Stored under the raw index key, so the later lookup hits only when host plus
					// request path hashes the same as some key.
					putPackage(key, item);
				}

				// If the index had no keys, host keeps the empty value from getHost2 and putHost
				// skips it.
				putHost(reportInfo.adId, host);
				String cacheKeyUrl = buildCachePath(host, url);
				AdData result = getPackage(cacheKeyUrl);
				return result;
			}
		} finally {
			// Runs on every exit, including the early returns and any exception from parsing.
			CloseUtils.closeQuietly(is);
			CloseUtils.closeQuietly(reader);
		}

		return pkg;
	}

	public static AdData getPackage(String urlKey) {
		int hashCode = urlKey.hashCode();
		String valueOf = String.valueOf(hashCode);
		return responseCache.get(valueOf);
	}

	/**
	 * Only Uri.getPath is appended after the host, so the query and fragment of url never affect
	 * the lookup key.
	 */
	public static String buildCachePath(String host, String url) {
		Uri uri = Uri.parse(url);
		String path = uri.getPath();
		StringBuilder builder = LogMessages.toBuilder(host);
		builder.append(path);
		return builder.toString();
	}

	public static void putPackage(String urlKey, AdData packageBean) {
		int hashCode = urlKey.hashCode();
		String valueOf = String.valueOf(hashCode);
		responseCache.put(valueOf, packageBean);
	}

	/**
	 * Main-frame failures are not logged; only sub-resource failures reach KsLogger.
	 */
	public static void reportError(boolean isMainFrame, String reason) {
		if (isMainFrame) {
			return;
		}
		String tag = StringDecoder.decodeString("");
		KsLogger.error(tag, reason);
	}

	public static String getHost2(String key) {
		return hostCache.get(key);
	}

	/**
	 * A null or empty host or ad id is ignored, which also keeps nulls out of the
	 * ConcurrentHashMap.
	 */
	public static void putHost(String adId, String host) {
		if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(adId)) {
			hostCache.put(adId, host);
		}
	}
}
