/*
 * Wraps one shared Logger that is configured once with a global tag, a file-enable property and a
 * file-name suffix, with logcat output off. The static methods go through InstanceHolder, whose
 * class initialization builds the LogHelper on first use. The Logger is therefore created from
 * whatever GtcProvider.context() returns at that moment.
 */
package com.getui.gtc.dyc.logging;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

import app.text.StringDecoder;

public class LogHelper {

    public Logger logger;

    private LogHelper() {
        logger = new Logger(GtcProvider.context());
        logger.setGlobalTag(StringDecoder.decodeString(""));
        logger.setFileEnableProperty(StringDecoder.decodeString(""));
        logger.setLogcatEnable(false);
        logger.setLogFileNameSuffix(StringDecoder.decodeString(""));
        logger.setStackOffset(1);
    }

    public static class InstanceHolder {
        public static LogHelper instance = new LogHelper();

        public static LogHelper getInstance() {
            return instance;
        }
    }

    public static Logger getLogger() {
        return InstanceHolder.getInstance().logger;
    }

    public static void logError(String log) {
        InstanceHolder.getInstance().logger.e(log);
    }

    public static void logWarning(Throwable e) {
        InstanceHolder.getInstance().logger.w(e);
    }

    public static void logException(Throwable e) {
        InstanceHolder.getInstance().logger.e(e);
    }

}
