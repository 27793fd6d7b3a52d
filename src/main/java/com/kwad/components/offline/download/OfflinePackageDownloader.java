/*
 * Starts the download of an offline package for one session and reports its progress. The caller's
 * DownloadCallback hears onStart at once, then onSkip or onFinish from the task listener, while
 * HybridLoadReporter records a start state and any failure. The timestamp set before the first
 * report is the baseline from which reportHybridState and reportHybridFail compute their
 * intervals.
 */
package com.kwad.components.offline.download;

import android.content.Context;

import androidx.annotation.NonNull;

import app.text.StringDecoder;

import com.kwad.components.offline.storage.HybridLoadReporter;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.report.kwai.ReportInfo;

import com.kwai.filedownloader.m_2;
import com.kwai.filedownloader.r;

public final class OfflinePackageDownloader {

	public interface DownloadCallback {

		void onStart(ReportInfo reportInfo);

		void onSkip(ReportInfo reportInfo);

		void onFinish(ReportInfo reportInfo);
	}

	public static void startDownload(Context context, ReportInfo reportInfo, @NonNull DownloadCallback callback) {
		String tag = StringDecoder.decodeString("");
		StringBuilder builder = new StringBuilder();
		String prefix = StringDecoder.decodeString("");
		builder.append(prefix).append(reportInfo.sessionId);
		KsLogger.error(tag, builder.toString());
		callback.onStart(reportInfo);
		reportInfo.setTimestamp(System.currentTimeMillis());
		HybridLoadReporter.reportHybridState(reportInfo, 1);
		r.a(context);
		r.a();
		m_2 callback2 = new m_2() {
			@Override
			public final void c(com.kwai.filedownloader.a_2 task) {
				super.c(task);
				// A status of -3 leads to onSkip only; any other completion status calls onFinish
				// and is also reported as a hybrid failure carrying that status.
				if (task.v() == -3) {
					callback.onSkip(reportInfo);
				} else {
					callback.onFinish(reportInfo);
					String message = StringDecoder.decodeString("") + task.v();
					HybridLoadReporter.reportHybridFail(reportInfo, 0, 1, message);
				}
			}

			@Override
			public final void a(com.kwai.filedownloader.a_2 task, Throwable e) {
				super.a(task, e);
				String message = e.getMessage();
				HybridLoadReporter.reportHybridFail(reportInfo, 0, 1, message);
				// onFinish receives the value of task.z() cast to ReportInfo, not the captured
				// reportInfo; any other type there throws ClassCastException.
				callback.onFinish((ReportInfo) task.z());
			}
		};

		// The session id, reportInfo, actionUrl and the listener above are all supplied in this
		// one chained call.
		r.a(reportInfo.sessionId).a(reportInfo).a(reportInfo.actionUrl).b(true).a(callback2).e();
	}
}
