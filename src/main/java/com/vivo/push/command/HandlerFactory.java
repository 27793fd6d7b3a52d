/*
 * Maps a message's command id to the handler that processes it. createHandler covers the general
 * set and returns a MessageHandler, while createLegacyHandler covers the signed-command ids and
 * returns a SignedPushCommand. Both return null for any id they do not list, so callers must check
 * for null.
 */
package com.vivo.push.command;

import com.vivo.push.Message2;
import com.vivo.push.MessageHandler;

public final class HandlerFactory {
	/**
	 * Ids 0, 2000 to 2005 and 2008 to 2015 share GenericCommandHandler, while 2006 and 2007 get
	 * relay and forward handlers that run their own checks.
	 */
	public static MessageHandler createHandler(Message2 message) {
		MessageHandler handler = null;
		// The message must be non-null, since getCommand is called without a check.
		int commandId = message.getCommand();
		switch (commandId) {
		case 0:
		case 2000:
		case 2001:
		case 2002:
		case 2003:
		case 2004:
		case 2005:
		case 2008:
		case 2009:
		case 2010:
		case 2011:
		case 2012:
		case 2013:
		case 2014:
		case 2015:
			handler = new GenericCommandHandler(message);
			break;
		case 1:
			handler = new TagSetHandler(message);
			break;
		case 2:
			handler = new PushMessageCommand(message);
			break;
		case 3:
			handler = new TagSyncCommand(message);
			break;
		case 4:
			handler = new NotifyMessageHandler(message);
			break;
		case 5:
			handler = new ClickActionHandler(message);
			break;
		case 6:
			handler = new AppDataRequestHandler(message);
			break;
		case 7:
			handler = new AppDataResponseHandler(message);
			break;
		case 8:
			handler = new ClientRespondHandler(message);
			break;
		case 9:
			handler = new ClientInitCommand(message);
			break;
		case 10:
			handler = new DetectClientHandler(message);
			break;
		case 11:
			handler = new AdReportHandler(message);
			break;
		case 12:
			handler = new ComponentToggleCommand(message);
			break;
		case 20:
			handler = new RevokeNotifyHandler(message);
			break;
		case 100:
			handler = new AppChangeHandler(message);
			break;
		case 101:
			handler = new ClientCommandHandler(message);
			break;
		case 2006:
			handler = new RelayMessageHandler(message);
			break;
		case 2007:
			handler = new ForwardMessageHandler(message);
			break;
		default:
			// unkown oper type, ignore
			break;
		}
		// Example: id 2007 yields a ForwardMessageHandler, while id 99 falls to default and yields
		// null.
		return handler;
	}

	/**
	 * Accepts ids 1 to 11, 20 and 2016. Ids 12, 100, 101 and the generic range return null here,
	 * and 2016 is listed only in this method.
	 */
	public static SignedPushCommand createLegacyHandler(Message2 commandMessage) {
		SignedPushCommand handler = null;
		int commandId = commandMessage.getCommand();
		switch (commandId) {
		case 1:
			handler = new TagSetHandler(commandMessage);
			break;
		case 2:
			handler= new PushMessageCommand(commandMessage);
			break;
		case 3:
			handler = new TagSyncCommand(commandMessage);
			break;
		case 4:
			handler = new NotifyMessageHandler(commandMessage);
			break;
		case 5:
			handler =  new ClickActionHandler(commandMessage);
			break;
		case 6:
			handler = new AppDataRequestHandler(commandMessage);
			break;
		case 7:
			handler = new AppDataResponseHandler(commandMessage);
			break;
		case 8:
			handler = new ClientRespondHandler(commandMessage);
			break;
		case 9:
			handler = new ClientInitCommand(commandMessage);
			break;
		case 10:
			handler = new DetectClientHandler(commandMessage);
			break;
		case 11:
			handler = new AdReportHandler(commandMessage);
			break;
		case 20:
			handler = new RevokeNotifyHandler(commandMessage);
			break;
		case 2016:
			handler = new ReportCountCommand(commandMessage);
			break;
		default:
			// unkown oper type, ignore
			break;
		}
		return handler;
	}
}
