/*
 * Relays a command to the package of the current app info, using the same checks as the forward
 * path. Missing app info reports 1005 and sends nothing. A blacklisted app reports 1004 and gets a
 * PingCommand instead. Otherwise any nonzero PermissionChecker result is reported and blocks the
 * send.
 */
package com.vivo.push.command;

import com.vivo.push.Message2;
import com.vivo.push.MessageHandler;
import com.vivo.push.PushClient;
import com.vivo.push.dispatch.PushLauncher;
import com.vivo.push.message.BaseCommand;
import com.vivo.push.message.PingCommand;
import com.vivo.push.model.AppInfo;
import com.vivo.push.util.AppInfoUtil;
import com.vivo.push.util.PermissionChecker;

public final class RelayMessageHandler extends MessageHandler {

	public RelayMessageHandler(Message2 message) {
		super(message);
	}

	@Override
	public final void process(Message2 abstractMessage) {
		BaseCommand forwardMessage = (BaseCommand) abstractMessage;
		AppInfo appInfo = AppInfoUtil.getAppInfo(context);
		if (appInfo == null) {
			PushClient.getInstance().notifyResultWithArgs(
					forwardMessage.getToken(),
					1005,
					new Object[0]);
			return;
		}
		String pkgName = appInfo.getPackageName();
		if (appInfo.isBlacklisted()) {
			PushClient.getInstance().notifyResultWithArgs(forwardMessage.getToken(),
					1004,
					new Object[0]);
			abstractMessage = new PingCommand();
		} else {
			int resultCode = PermissionChecker.check(forwardMessage);
			if (resultCode != 0) {
				PushClient.getInstance().notifyResultWithArgs(forwardMessage.getToken(), resultCode,
						new Object[0]);
				return;
			}
		}
		// Only the blacklisted path and the check-passed path reach this send.
		PushLauncher.sendToPackage(context, pkgName, abstractMessage);
	}
}
