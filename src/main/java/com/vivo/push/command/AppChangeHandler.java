/*
 * Handles a component switch message: it enables or disables the service through
 * ComponentToggleCommand, then tells the affected packages when the app info's package differs.
 * App info is read once before the toggle and once after it, so the comparison sees the effect of
 * the switch. The old package gets an AliasMessage and the new package gets a NoOpCommand.
 */
package com.vivo.push.command;

import com.vivo.push.Message2;
import com.vivo.push.MessageHandler;
import com.vivo.push.dispatch.PushLauncher;
import com.vivo.push.message.AliasMessage;
import com.vivo.push.message.NoOpCommand;
import com.vivo.push.message.SwitchCommand;
import com.vivo.push.model.AppInfo;
import com.vivo.push.util.AppInfoUtil;

public final class AppChangeHandler extends MessageHandler {

	public AppChangeHandler(Message2 message) {
		super(message);
	}

	/**
	 * 处理组件开关消息
	 */
	@Override
	public final void process(Message2 message) {
		SwitchCommand changeMessage = (SwitchCommand) message;
		AppInfo from = AppInfoUtil.getAppInfo(context);
		boolean enable = changeMessage.isEnabled();
		// A false toggle result sends nothing, and any exception is only printed, so failures
		// never reach the caller.
		try {
			boolean result;
			if (enable) {
				result = ComponentToggleCommand.enableService(context);
			} else {
				result = ComponentToggleCommand.disableService(context);
			}

			if (result) {
				AppInfo to = AppInfoUtil.getAppInfo(context);
				// Returns early only when both reads exist and name the same non-null package. For
				// example, from=a and to=a sends nothing, while from=a and to=b notifies a and
				// then b.
				if (from != null && to != null && to.getPackageName() != null
						&& to.getPackageName().equals(from.getPackageName())) {
					// 包名没有变化
					return;
				}
				if (from != null && from.getPackageName() != null) {
					AliasMessage fromAliasMessage = new AliasMessage(from.getPackageName());
					PushLauncher.sendToPackage(context, from.getPackageName(),
							fromAliasMessage);
				}

				if (to != null && to.getPackageName() != null) {
					NoOpCommand toNoopMessage = new NoOpCommand();
					PushLauncher.sendToPackage(context, to.getPackageName(), toNoopMessage);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}
