/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: where a log of one protocol is cached until it is sent. */
package com.efs.sdk.base.core.cache;

import com.efs.sdk.base.core.request.LogRecord;

import java.io.File;

public interface CacheSink {
    void write(LogRecord logRecord);

    boolean validate(File file, LogRecord logRecord);

    void scheduleClose(String tag);

    void commitFile(File file);
}
