/*
 * Cancels a shown notification by message id, after an optional signature check. When PushClient
 * has verification on and the id and description fail verifySignature against the app's public
 * key, it sends an ExtraMessage with code 1021 and cancels nothing. That message carries the
 * timestamp and, if present, the app key. Otherwise it repeals the notification through
 * NotifyAdapterUtil, reports 1031 on success and logs an error to the client on failure.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import com.vivo.push.Message2;
import com.vivo.push.PushClient;
import com.vivo.push.message.ExtraMessage;
import com.vivo.push.message.LongIdCommand;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.NotifyAdapterUtil;
import com.vivo.push.util.StatsReporter;

import java.util.HashMap;

import app.text.StringDecoder;

public final class RevokeNotifyHandler extends SignedPushCommand {

	public RevokeNotifyHandler(Message2 message) {
		super(message);
	}

	@Override
	public final void process(Message2 message) {
		LongIdCommand revokeMsg = (LongIdCommand) message;
		if (PushClient.getInstance().isVerifyEnabled()) {
			if (!verifySignature(AppUtils.getPublicKey(context), revokeMsg.getMessageIdString(),
					revokeMsg.getDescription())) {
				LogUtil.log(StringDecoder.decodeString(""),
						StringDecoder.decodeString(""));
				ExtraMessage tipsMsg = new ExtraMessage(
						1021L);
				HashMap<String, String> tipsParams = new HashMap<String, String>();
				tipsParams.put(StringDecoder.decodeString(""), String.valueOf(revokeMsg
						.getTimestamp()));
				String appKey = AppUtils.getAppKey(context,
						context.getPackageName());
				// The app key is added only when non-empty, so the extras map may hold just the
				// timestamp.
				if (!TextUtils.isEmpty(appKey)) {
					tipsParams.put(StringDecoder.decodeString(""),
							appKey);
				}
				tipsMsg.setExtras(tipsParams);
				PushClient.getInstance().sendCommand(tipsMsg);
				return;
			}
		}
		boolean isSuccess = NotifyAdapterUtil.repealNotifyById(context,
				revokeMsg.getMessageId());
		LogUtil.log(StringDecoder.decodeString(""),
				StringDecoder.decodeString("") + revokeMsg.getMessageId()
						+ StringDecoder.decodeString("") + isSuccess);

		// Stats are reported only for a successful repeal; a failed repeal is logged locally and
		// to the client instead.
		if (isSuccess) {
			LogUtil.infoToClient(context,
					StringDecoder.decodeString("")
							+ revokeMsg.getMessageId());
			StatsReporter.report(context, revokeMsg.getMessageId(),
					1031L);
			return;
		}
		LogUtil.log(StringDecoder.decodeString(""),
				StringDecoder.decodeString("")
						+ revokeMsg.getMessageId());
		LogUtil.errorToClient(context,
				StringDecoder.decodeString("")
						+ revokeMsg.getMessageId());
	}
}
