/*
 * Keeps one process-wide reporter in the static instance field. report passes the throwable, type
 * 1 and the log and method names to that instance's handleException, and does nothing while no
 * instance has been set.
 */
package app.map.core;

/**
 * 异常上报器。
 */
public abstract class CrashReporter {
    public Thread.UncaughtExceptionHandler exceptionHandler;
    public boolean enabled = true;
    public static CrashReporter instance;

    public abstract void dispatch(AppSettings settings, boolean flag);
    public abstract void writeLog(AppSettings settings, String errorMsg, String msgName);
    public abstract void handleException(Throwable throwable, int type, String LogName, String methodName);
    public abstract void flush();

    public static void report(Throwable throwable, String logName, String methodName) {
        CrashReporter reporter = instance;
        if (reporter != null) {
            reporter.handleException(throwable, 1, logName, methodName);
        }
    }
}
