/*
 * Decides whether a cached log file should be deleted, using the record parsed from its file name.
 */
package com.efs.sdk.base.core.cache;

import com.efs.sdk.base.core.sender.FrequencyLimiter;
import com.efs.sdk.base.core.util.FileUtil2;
import com.efs.sdk.base.core.request.LogRecord;

import java.io.File;

import app.text.StringDecoder;

public final class CacheFileFilter implements CacheFilter {

    @Override
    public final boolean shouldDelete(File file) {
        LogRecord logRecord = FileUtil2.parseLogRecord(file.getName());
        // A name that does not parse has its file removed at once and is reported as deletable.
        if (logRecord == null) {
            CacheManager.InstanceHolder.getInstance();
            CacheManager.removeFile(file);

            return true;
        }

        // Records of one decoded log type are always kept; any other type is deleted once the
        // frequency limiter refuses this file's length.
        return !StringDecoder.decode("").equals(logRecord.config.logType) && !FrequencyLimiter.getInstance().isAllowed(logRecord.config.logType, file.length());
    }
}
