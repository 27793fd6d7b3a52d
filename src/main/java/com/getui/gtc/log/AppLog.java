/*
 * Routes debug, warning, error and file-log calls through static methods to one shared Logger,
 * held by the single AppLog that SingletonHolder creates. The constructor sets that Logger's tag,
 * file-enable property and log file name suffix from decoded strings, turns logcat output off and
 * sets a stack offset of one.
 */
package com.getui.gtc.log;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

import app.text.StringDecoder;

/**
 * Gtc调试日志
 */
public final class AppLog {
	
	public Logger logger;
	
	public AppLog() {
		
		logger = new Logger(GtcProvider.context());
		logger.setGlobalTag(StringDecoder.decodeString(""));
		logger.setFileEnableProperty(StringDecoder.decodeString(""));
		logger.setLogcatEnable(false);
		logger.setLogFileNameSuffix(StringDecoder.decodeString(""));
		logger.setStackOffset(1);
	}
	
	public static void debug(final String message) {
		
		SingletonHolder.getInstance().logger.d(message);
	}
	
	public static void warn(Throwable throwable) {
		
		SingletonHolder.getInstance().logger.w(throwable);
	}
	
	public static void warnMessage(String msg) {
		
		SingletonHolder.getInstance().logger.w(msg);
	}
	
	public static void error(Throwable throwable) {
		
		SingletonHolder.getInstance().logger.e(throwable);
	}
	
	public static void errorMessage(String msg) {
		
		SingletonHolder.getInstance().logger.e(msg);
	}
	
	public static void fileLogError(Throwable e) {
		
		// Level 2 is passed with a null tag and a null message, so only the throwable is written.
		SingletonHolder.getInstance().logger.filelog(2, null, null, e);
	}
	
	public static void fileLog(final String message) {
		
		SingletonHolder.getInstance().logger.filelog(2, null, message, null);
	}
	
	public static final class SingletonHolder {
		/**
		 * Created when the holder class is initialized, so GtcProvider.context() must already be
		 * available at the first logging call.
		 */
		public static AppLog instance = new AppLog();
		public static AppLog getInstance() {
		    return instance;
		}
	}
}
