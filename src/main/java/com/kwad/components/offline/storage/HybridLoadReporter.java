/*
 * Collects per-page load timings into JSON objects keyed by a report key and sends them, along
 * with package download and load events, through ReportManager. Mark methods add timestamp entries
 * to the object for their key, and reportJsonEvent, reportSuccess and reportWebViewLoad read that
 * object, send it and remove it. Every public reporting method first consults isReportDisabled, so
 * one random sampling decision per process gates all reporting.
 */
package com.kwad.components.offline.storage;

import android.content.Context;
import android.text.TextUtils;

import app.util.LogMessages;
import app.text.StringDecoder;

import com.kwad.components.offline.H5PreloadManager;
import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.commercial.model.HybridLoadMsg;
import com.kwad.sdk.commercial.model.WebViewLoadMsg;
import com.kwad.sdk.core.config.SdkConfig2;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.ReportManager;
import com.kwad.sdk.report.kwai.ReportInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public final class HybridLoadReporter {

    /**
     * An object lives from the first getReportJson for its key until clearReport, which
     * reportWebViewLoad and reportJsonEvent call after sending; the map is a plain HashMap shared
     * by all callers.
     */
    public static final Map<String, JSONObject> reportCache = new HashMap<>();
	public static final class ReportData {
		public String payload;
	}

	/**
	 * Null until isReportDisabled first runs, then fixed for the life of the process.
	 */
	public static Boolean sampleHit;

	public static boolean isFirstReport = true;

	// The sampling decision is made once and then reused.
	public static boolean isReportDisabled() {
		if (sampleHit != null) {
			return !sampleHit;
		}

		Context context = KsAdSDKImpl.get().getContext();
		float sampleRate = SdkConfig2.getSampleRate(context);
		// nextFloat lies in [0, 1), so a rate of 0 or less never samples, 1 or more always does,
		// and 0.3 reports in about 30% of processes.
		sampleHit = new Random().nextFloat() < sampleRate;
		return !sampleHit;
	}

	public static JSONObject getReportJson(String key) {
		JSONObject report = reportCache.get(key);
		if (report == null) {
			report = new JSONObject();
			reportCache.put(key, report);
		}
		return report;
	}
	
	public static void clearReport(String key) {
		reportCache.remove(key);
	}

	/**
	 * Records the current time under a key built from keyHead, type and the file name; a repeated
	 * call with the same type and name overwrites the earlier time.
	 */
	public static void markResourceTime(String reportKey, String type, String fileName) {
		if (isReportDisabled()) {
			return;
		}

		String keyHead = StringDecoder.decodeString("");
        String marker = StringDecoder.decodeString("");
		// Only the part after the last marker is kept, so different prefixes of one file name map
		// to one key; with no marker the whole name is used.
		if (fileName.contains(marker)) {
			fileName = fileName.substring(fileName.lastIndexOf(marker) + 1);
		}

		String template = LogMessages.appendTriple(new StringBuilder(keyHead), type, "", fileName);
		JSONObject jsonObject = getReportJson(reportKey);
		JsonUtils.put(jsonObject, template, System.currentTimeMillis());
	}

	/**
	 * Same steps as markResourceTime, with its key head and marker read separately here.
	 */
	public static void markResourceLoad(String reportKey, String type, String fileName) {
		if (isReportDisabled()) {
			return;
		}
		String keyHead = StringDecoder.decodeString("");
		String marker = StringDecoder.decodeString("");
		if (fileName.contains(marker)) {
			fileName = fileName.substring(fileName.lastIndexOf(marker) + 1);
		}
		String template = LogMessages.appendTriple(new StringBuilder(keyHead), type, "", fileName);
		JSONObject jsonObject = getReportJson(reportKey);
		JsonUtils.put(jsonObject, template, System.currentTimeMillis());
	}

	public static void reportJsonEvent(String url, String reportKey, String type, String payload) {
		if (isReportDisabled()) {
			return;
		}
		String prefix = StringDecoder.decodeString("");

		JSONObject jsonObject = getReportJson(reportKey);
		// Every event gets a timestamp under prefix plus type, whatever the type.
		JsonUtils.put(jsonObject, prefix + type, System.currentTimeMillis());

		// Only this one event type ends the report: its payload is parsed, its extra entries are
		// merged and the outcome is sent.
		if (type.equals(StringDecoder.decodeString(""))) {
			if (!TextUtils.isEmpty(payload)) {
				try {
					JSONObject jsonObject0 = new JSONObject(payload);
					String stateKey = StringDecoder.decodeString("");
					String reasonKey = StringDecoder.decodeString("");
					String extraKey = StringDecoder.decodeString("");
					// Success needs the state field to equal 1; a missing or non-numeric field
					// reads as 0 and counts as failure.
					boolean succeeded = jsonObject0.optInt(stateKey) == 1;
					String failReason = jsonObject0.optString(reasonKey, "");
					String extraJson = jsonObject0.optString(extraKey, "");
					if (!TextUtils.isEmpty(extraJson)) {
						JSONObject jsonObject1 = new JSONObject(extraJson);
						Iterator<String> keys = jsonObject1.keys();

						while (true) {
							if (!keys.hasNext()) {
								break;
							}
							String key = keys.next();
							Object opt = jsonObject1.opt(key);
							// Merged entries overwrite any mark of the same name already in the
							// report.
							jsonObject.put(key, opt);
						}
					}
					if (!TextUtils.isEmpty(url)) {
						if (succeeded) {
							reportSuccess(url, reportKey);
						} else {
							// Failure is sent with an empty report key, so the timings collected
							// under reportKey are not attached.
							reportFailure(url, failReason);
						}
					}
				} catch (Exception e) {
					KsLogger.logThrowable(e);
				} finally {
					// Runs even when parsing throws, so a bad payload still drops the report for
					// this key.
					clearReport(reportKey);
				}
			}
		}
	}

	public static void reportFailure(String url, String reason) {
		if (isReportDisabled()) {
			return;
		}
		reportWebViewLoad(url, "", 0, reason);
	}

	public static void reportSuccess(String url, String reportKey) {
		if (isReportDisabled()) {
			return;
		}
		reportWebViewLoad(url, reportKey, 1, "");
	}

	public static void markTimestamp(String reportKey, String type) {
		if (isReportDisabled()) {
			return;
		}

		String template = StringDecoder.decodeString("") + type;
		JSONObject jsonObject = getReportJson(reportKey);
		JsonUtils.put(jsonObject, template, System.currentTimeMillis());
	}

	public static void reportPageLoad(String reportKey) {
		if (isReportDisabled()) {
			return;
		}

		JSONObject jsonObject = getReportJson(reportKey);
		long startTimeMillis = H5PreloadManager.getInstance().getStartTimeMillis();
		long defaultVal = -1;

		// A start time of 0 or less leaves -1; otherwise this is the milliseconds since the
		// preload manager's start time.
		if (startTimeMillis > 0) {
			long curTimeMillis = System.currentTimeMillis();
			defaultVal = curTimeMillis - startTimeMillis;
		}
		long curTimeMillis = System.currentTimeMillis();
		
		String timeKey = StringDecoder.decodeString("");
		JsonUtils.put(jsonObject, timeKey, curTimeMillis);
		String intervalKey = StringDecoder.decodeString("");
		JsonUtils.put(jsonObject, intervalKey, defaultVal);
		String firstReportKey = StringDecoder.decodeString("");
		// 1 marks the first page load reported in the process and 2 every later one.
		JsonUtils.put(jsonObject, firstReportKey, isFirstReport ? 1 : 2);
		isFirstReport = false;
	}

	public static void reportWebViewLoad(String url, String reportKey, int state, String reason) {
        if (isReportDisabled()) {
            // Cleared even when sampling is off, so entries do not build up in reportCache.
            clearReport(reportKey);
            return;
        }

		JSONObject jsonObject = reportCache.get(reportKey);
		// Interval codes: -3 no report for the key, -2 no positive start time in it, -1 an
		// out-of-range elapsed time; otherwise elapsed milliseconds, e.g. start 10000 and now
		// 12500 give 2500.
		long interval = -3;

		if (jsonObject == null) {
			interval = -3;
		} else {
			String text = StringDecoder.decodeString("");
			long configStartTime = jsonObject.optLong(text);
			if (configStartTime <= 0) {
				interval = -2;
			} else {
				interval = System.currentTimeMillis() - configStartTime;
				// 大于100s，属于异常情况
				if (interval > 1000 * 100 || interval < 0) {
					interval = -1;
				}
			}
		}

		String primary = StringDecoder.decodeString("");
        String type = state == 0 ? StringDecoder.decodeString("") : primary;

		// The whole report object is sent as the cost-time text, or an empty string when none
		// exists.
		String json = jsonObject != null ? jsonObject.toString() : "";

		ReportManager.report(type, new WebViewLoadMsg()
				.setUrl(url)
				.setState(state)
				.setCostTime(json).setInterval(String.valueOf(interval)).setFailReason(reason));

		clearReport(reportKey);
	}

	public static void reportHybridLoad(String actionUrl, String adId, int state, String failReason, long costTime) {
		if (isReportDisabled()) {
			return;
		}	

		String type = state == 0 ? StringDecoder.decodeString("") : StringDecoder.decodeString("");
		long interval = costTime;

		// A cost above 60000 ms or below 0 is sent as -1; this method uses reportImmediately,
		// unlike the others.
		if (interval > 1000 * 60 || interval < 0) {
			interval = -1;
		}
		ReportManager.reportImmediately(type, new HybridLoadMsg()
				.setSceneId(adId)
				.setUrl(actionUrl).setState(state).setInterval(String.valueOf(interval)).setFailReason(failReason));
	}

	public static void reportHybridFail(ReportInfo reportInfo, int state, int failState, String failReason) {
        if (isReportDisabled()) {
            return;
        }

		long startTimeMillis = reportInfo.getTimestamp();
		long curTimeMillis = System.currentTimeMillis();
		// Measured from the ReportInfo timestamp, which startDownload sets before the download
		// starts; it is not range-checked, unlike reportHybridLoad.
		long interval = curTimeMillis - startTimeMillis;

        String text = StringDecoder.decodeString("");

		ReportManager.report(text, new HybridLoadMsg()
				.setSceneId(reportInfo.adId)
				.setH5Version(reportInfo.deviceKey)
				.setLoadType(reportInfo.eventType)
				.setState(0)
				.setPackageUrl(reportInfo.sessionId)
				.setFailState(failState).setInterval(String.valueOf(interval)).setFailReason(failReason));
    }

	public static void reportHybridState(ReportInfo reportInfo, int state) {
        if (isReportDisabled()) {
            return;
        }

		String text = StringDecoder.decodeString("");

		long startTimeMillis = reportInfo.getTimestamp();
		long curTimeMillis = System.currentTimeMillis();
		long interval = curTimeMillis - startTimeMillis;

		ReportManager.report(text, new HybridLoadMsg()
				.setSceneId(reportInfo.adId)
				.setH5Version(reportInfo.deviceKey)
				.setLoadType(reportInfo.eventType)
				.setState(state)
				.setPackageUrl(reportInfo.sessionId).setInterval(String.valueOf(interval)));
	}
}
