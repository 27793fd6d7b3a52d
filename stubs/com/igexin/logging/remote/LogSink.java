/* Stand-in for the Getui push SDK's internal class (com.igexin.logging.remote.LogSink), which no registry serves. */
package com.igexin.logging.remote;

public interface LogSink {

    void setUserLogger(com.igexin.sdk.IUserLoggerInterface p0);

    void flush();

    void log(String p0);

    void append2(String message);
}
