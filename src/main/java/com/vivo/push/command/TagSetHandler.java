/*
 * Processes the outcome of an alias and account set or delete request. Alias and account strings
 * are split by prefix into success and delete lists, with the prefix removed. Each non-empty group
 * updates PushClient's aliases, reports a result for the request key and schedules a result task
 * on TaskExecutor. contextOf and taskContextOf expose the handler's context to those tasks.
 */
package com.vivo.push.command;

import android.content.Context;

import com.vivo.push.Message2;
import com.vivo.push.PushClient;
import com.vivo.push.TaskExecutor;
import com.vivo.push.message.ListCommand;

import java.util.ArrayList;
import java.util.List;

import app.text.StringDecoder;

public final class TagSetHandler extends SignedPushCommand {
	public TagSetHandler(Message2 message) {
		super(message);
	}

	// Give the result tasks access to the handler's context
	public static Context contextOf(TagSetHandler handler) {
		return handler.context;
	}

	public static Context taskContextOf(TagSetHandler handler) {
		return handler.context;
	}

	@Override
	public final void process(Message2 message) {
		ListCommand listCommand = (ListCommand) message;
		List<String> listString = listCommand.getAliases();
		List<String> targetList = listCommand.getAccounts();
		List<String> successAlias = new ArrayList<String>();
		List<String> deleteAlias = new ArrayList<String>();
		List<String> successTargetList = new ArrayList<String>();
		List<String> deleteTargetList = new ArrayList<String>();
		int result = listCommand.getCount();
		String requsetId = listCommand.getKey();
		if (listString != null) {
			// Because of continue, an entry matching the delete prefix is never also tested for
			// success. Entries matching neither prefix are dropped.
			for (String alias : listString) {
				if (alias.startsWith(StringDecoder
						.decodeString(""))) {
					deleteAlias.add(alias.replace(
							StringDecoder
									.decodeString(""),
							""));
					continue;
				}
				if (alias.startsWith(StringDecoder
						.decodeString(""))) {
					successAlias.add(alias.replace(
							StringDecoder
									.decodeString(""),
							""));
				}

			}
		}
		// Either list may be null, and a null list contributes nothing.
		if (targetList != null) {
			for (String account : targetList) {
				if (account.startsWith(StringDecoder
						.decodeString(""))) {
					deleteTargetList.add(account.replace(
							StringDecoder
									.decodeString(""),
							""));
					continue;
				}
				if (account.startsWith(StringDecoder
						.decodeString(""))) {
					successTargetList.add(account.replace(
							StringDecoder
									.decodeString(""),
							""));
				}
			}
		}
		if (successAlias.size() > 0 || successTargetList.size() > 0) {
			if (successAlias.size() > 0) {
				PushClient.getInstance().addAliases(successAlias);
			}
			PushClient.getInstance().notifyResult(
					listCommand.getKey(),
					successTargetList.size() > 0 ? 10000
							: result);
			TaskExecutor
					.execute(new TagSetResultTask(this, result, successAlias,
							successTargetList, requsetId));
		}
		// Both groups can run for one message, so the same request key may be notified twice.
		if (deleteAlias.size() > 0 || deleteTargetList.size() > 0) {
			if (deleteAlias.size() > 0) {
				// Only the first deleted alias is removed from PushClient, though the task
				// receives the whole list.
				PushClient.getInstance().removeAlias(deleteAlias.get(0));
			}
			PushClient.getInstance().notifyResult(listCommand.getKey(), result);
			TaskExecutor
					.execute(new TagDeleteResultTask(this, result, deleteAlias,
							deleteTargetList, requsetId));
		}
	}
}
