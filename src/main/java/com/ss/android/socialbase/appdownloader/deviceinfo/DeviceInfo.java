/*
 * Builds systemInfo once, when the class is first loaded, by joining decoded text pieces with the
 * OS release, device model and build ID, each added only when Build reports a non-empty value,
 * then passing the result through LogMessages.format.
 */
package com.ss.android.socialbase.appdownloader.deviceinfo;

import android.os.Build;
import android.text.TextUtils;

import app.text.StringDecoder;
import app.util.LogMessages;

public class DeviceInfo {

	public static final String systemInfo;
	
	static {
		StringBuilder builder = new StringBuilder();
		
		boolean hasVersion = !TextUtils.isEmpty(Build.VERSION.RELEASE);
		boolean hasId = !TextUtils.isEmpty(Build.ID);
		// The model counts only when the OS codename equals the decoded text as well as being
		// non-empty.
		boolean hasModel = (StringDecoder.decodeString("").equals(android.os.Build.VERSION.CODENAME) && !TextUtils.isEmpty(Build.MODEL));

		builder.append(StringDecoder.decodeString(""));
		if (hasVersion) {
			builder.append(StringDecoder.decodeString(""));
			builder.append(Build.VERSION.RELEASE);
		}

		builder.append(StringDecoder.decodeString(""));
		// The release appears twice when present, each time after its own decoded prefix.
		if (hasVersion) {
			builder.append(" ");
			builder.append(Build.VERSION.RELEASE);
		}

		if (hasModel || hasId) {
			builder.append(StringDecoder.decodeString(""));
			if (hasModel) {
				builder.append(" ");
				builder.append(Build.MODEL);
			}
			if (hasId) {
				builder.append(StringDecoder.decodeString(""));
				builder.append(Build.ID);
			}
		}
		
		systemInfo = LogMessages.format("", builder);
	}
}
