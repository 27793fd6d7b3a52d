/*
 * Handles the generic command ids routed here by HandlerFactory: some ids get local work first,
 * then the message is delivered to the package from the current app info. Id 2009 refreshes the
 * debug flag and, when debug is on, resets client state and two preference stores. Id 2011 sets
 * debug from the message's status, and ids 2002 to 2005 go through a permission check. After the
 * switch, a blacklisted app gets code 1004 and a PingCommand in place of the message.
 */
package com.vivo.push.command;

import com.vivo.push.Message2;
import com.vivo.push.MessageHandler;
import com.vivo.push.PushClient;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.dispatch.PushLauncher;
import com.vivo.push.message.BaseCommand;
import com.vivo.push.message.PingCommand;
import com.vivo.push.message.StatusMessage;
import com.vivo.push.model.AppInfo;
import com.vivo.push.util.AppInfoUtil;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.PermissionChecker;
import com.vivo.push.util.PrefsStore;

import app.text.StringDecoder;

public final class GenericCommandHandler extends MessageHandler {

	public GenericCommandHandler(Message2 message) {
		super(message);
	}

	@Override
	public final void process(Message2 message) {
		// Both guards log and return before the app info lookup, so nothing is sent without a
		// context and a message.
		if(context==null){
			LogUtil.log(StringDecoder.decodeString(""),StringDecoder.decodeString("")+message+StringDecoder.decodeString(""));
			return;
		}
		if (message == null) {
			LogUtil.log(StringDecoder.decodeString(""),StringDecoder.decodeString(""));
			return;
		}
		AppInfo appInfo = AppInfoUtil.getAppInfo(context);
		int commandId = message.getCommand();
		switch (commandId) {
		case 2009:
			LogUtil.setDebug(ClientConfigManagerImpl.getInstance(context).isDebug());
			if (LogUtil.isDebug()) {
				PushClient.getInstance().clearState();
				PrefsStore firstPrefs = new PrefsStore();
				firstPrefs.init(context, StringDecoder.decodeString(""));
				firstPrefs.clear();
				PrefsStore secondPrefs = new PrefsStore();
				secondPrefs.init(context, StringDecoder.decodeString(""));
				secondPrefs.clear();
				// Push config is cleared only when push is still disabled after the client state
				// has been cleared.
				if(!PushClient.getInstance().isPushEnabled()){
					ClientConfigManagerImpl.getInstance(context).clearPush();
				}
			}
			break;
		case 2011:
			LogUtil.setDebug(ClientConfigManagerImpl.getInstance(context).isDebug(((StatusMessage)message).getStatus()));
			break;
		case 2002:
		case 2003:
		case 2004:
		case 2005:
			// When app info is missing or blacklisted, 1005 is reported but the method continues.
			// For a blacklisted app, the later block then also reports 1004 and sends a
			// PingCommand, so that token gets two results.
			if (appInfo != null && !appInfo.isBlacklisted()){
				int checkResult = PermissionChecker.check((BaseCommand) message);
				if (checkResult != 0) {
					PushClient
							.getInstance()
							.notifyResult(((BaseCommand) message).getToken(), checkResult);
					return;
				}
 
			} else {
				PushClient
						.getInstance()
						.notifyResult(((BaseCommand) message).getToken(),
								1005);
			}
			break;
		default:
			break;
		}
		
		if (appInfo == null) {
			LogUtil.log(StringDecoder.decodeString(""),StringDecoder.decodeString("")+message+StringDecoder.decodeString(""));
			return;
		}
		String pkgName = appInfo.getPackageName();
		if (appInfo.isBlacklisted()) {
			// The cast to BaseCommand throws for messages of another type; the catch lets the ping
			// delivery still happen.
			try {
				PushClient.getInstance().notifyResult(((BaseCommand) message).getToken(),
						1004);
			} catch (Exception ignore) {
				ignore.printStackTrace();
			}
			message = new PingCommand();
			LogUtil.log(StringDecoder.decodeString(""),StringDecoder.decodeString("") + message + StringDecoder.decodeString(""));
		}
		PushLauncher.sendToPackage(context, pkgName, message);
	}

}
