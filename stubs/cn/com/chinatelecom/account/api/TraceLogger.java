package cn.com.chinatelecom.account.api;

/**
 * Stand-in for China Telecom's login SDK's log sink (the SDK is not served): the app hands one in to see its log.
 */
public interface TraceLogger {
    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg, Throwable tr);
}
