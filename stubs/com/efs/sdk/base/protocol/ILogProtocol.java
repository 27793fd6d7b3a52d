/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: a log that the SDK queues and sends (LogRecord.create). */
package com.efs.sdk.base.protocol;

public interface ILogProtocol {
    String getLogType();

    byte getLogProtocol();

    int getBodyType();

    byte[] generate();

    String getFilePath();
}
