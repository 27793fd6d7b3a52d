/*
 * Pipeline stage that compresses a record's in-memory body, tags the record and then passes it to
 * the next stage in every case. Records that are already tagged, file bodies and protocol-1
 * records not sent directly pass through untouched.
 */
package com.efs.sdk.base.core.pipeline.handler;

import com.efs.sdk.base.core.request.LogRecord;
import com.efs.sdk.base.core.util.CompressUtil;
import com.efs.sdk.base.core.util.Log;

import app.text.StringDecoder;

public final class DecompressHandler extends PipelineHandler {
    /**
     * Skips records that are already tagged (this handler tags what it compresses), file bodies
     * (bodyType 1) and protocol-1 records not flagged for direct sending.
     */
    public static boolean needSkip(LogRecord logRecord) {
        if (logRecord.hasTag() || (1 == logRecord.config.protocol && !logRecord.flags.sendDirectly) || 1 == logRecord.config.bodyType) {
            return true;
        }
        return false;
    }

    @Override
    public final void handle(LogRecord logRecord) {
        if (needSkip(logRecord)) {
            next(logRecord);
            return;
        }
        byte[] compressed = CompressUtil.compress(logRecord.bodyBytes);
        // If compression fails, the record continues uncompressed and untagged.
        if (compressed == null) {
            Log.w(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            next(logRecord);
            return;
        }
        logRecord.setBodyBytes(compressed);
        // hasTag() checks this tag, so needSkip will skip the record if it passes this stage
        // again.
        logRecord.setTag(StringDecoder.decodeString(""));
        next(logRecord);
    }
}
