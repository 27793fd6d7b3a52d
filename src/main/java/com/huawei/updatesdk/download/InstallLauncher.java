/*
 * Starts the package installer screen for a downloaded file and reports each step through EventBus
 * error events. Each event carries an event code and a status. installApk first reports event 3
 * with status 1. It then either launches PackageInstallerActivity with the path and name as
 * extras, or reports event 4 with a negative status.
 */
package com.huawei.updatesdk.download;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.text.StringDecoder;
import app.util.LogMessages;
import com.huawei.updatesdk.intent.SafeIntent;
import com.huawei.updatesdk.common.support.logging.core.output.Logger2;
import com.huawei.updatesdk.event.EventBus;
import com.huawei.updatesdk.support.pm.PackageInstallerActivity;

import java.io.File;

/**
 * 安装发送的启动器
 *
 */
public class InstallLauncher {
	/**
	 * Packs both ints into one bundle and publishes it through notifyError, for progress and
	 * failures alike.
	 */
	public static void reportStatus(int event, int status) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt(StringDecoder.decodeString(""), event);
		bundle.putInt(StringDecoder.decodeString(""), status);
		intent.putExtras(bundle);
		SafeIntent safeIntent = SafeIntent.of(intent);
		EventBus.getInstance().notifyError(safeIntent);
	}

	/**
	 * 启动安装页
	 */
	public static void installApk(Context context, String sdcardPath,
			String appName) {
		reportStatus(3, 1);

		File file = new File(sdcardPath);
		// Only a non-empty regular file proceeds. A missing file, a directory or a zero-length
		// file reports status -10003.
		if (file.exists() && file.isFile() && file.length() > 0) {
			Intent intent = new Intent(context, PackageInstallerActivity.class);
			intent.putExtra(StringDecoder.decodeString(""), sdcardPath);
			intent.putExtra(StringDecoder.decodeString(""), appName);
			if (!(context instanceof Activity)) {
				// 如果不是Activity 则需要 new_task
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			}
			// When no activity can handle the intent, status -10002 is reported and the error
			// logged, and nothing propagates to the caller.
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				reportStatus(4, -10002);
				Logger2.error(StringDecoder.decodeString(""),
						StringDecoder.decodeString(""), e);
			}
		} else {
			String msg = LogMessages.buildString("",
					new StringBuilder(), sdcardPath);
			Logger2.warn(StringDecoder.decodeString(""), msg);
			reportStatus(4, -10003);
		}

	}
}
