/*
 * Pipeline stage for records that are not sent directly. It writes each record to the cache sink
 * registered for its protocol while the cache size check allows it. Once the cache is over its
 * limit, records are dropped and one stat event is sent, guarded by the cache manager's running
 * flag.
 */
package com.efs.sdk.base.core.pipeline.handler;

import com.efs.sdk.base.core.cache.CacheManager;
import com.efs.sdk.base.core.cache.CacheSink;
import com.efs.sdk.base.core.cache.CacheSizeChecker;
import com.efs.sdk.base.core.config.remote.ConfigManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.request.LogRecord;
import com.efs.sdk.base.core.stat.StatManager;

import app.text.StringDecoder;

public final class SendHandler extends PipelineHandler {
    @Override
    public final void handle(LogRecord logRecord) {
        // This is the only path that calls next, so cached or dropped records end the chain here.
        if (logRecord.flags.sendDirectly) {
            next(logRecord);
            return;
        }
        CacheManager instance = CacheManager.InstanceHolder.getInstance();
        // One specific log type bypasses the size limit and is cached regardless.
        if (StringDecoder.decodeString("").equals(logRecord.config.logType) || CacheSizeChecker.getInstance().withinLimit) {
            if (logRecord.config.bodyType == 0) {
                // Empty in-memory bodies are discarded. File bodies are written without a size
                // check at this point.
                if (logRecord.bodyBytes == null || logRecord.bodyBytes.length == 0) {
                    return;
                }
            }
            CacheSink sink = instance.registry.getHandler(logRecord.config.protocol);
            // If no sink is registered for the protocol, the record is dropped without a log
            // entry.
            if (sink != null) {
                sink.write(logRecord);
                return;
            }
            return;
        }
        // Cache limit reached: report it only once
        if (!instance.running) {
            StatManager statManager = StatManager.StatManagerHolder.getInstance();
            // The event value is the remote config's version number.
            int limitCode = ConfigManager.getInstance().config.version;
            if (statManager.controller != null && ControllerCenter.getGlobalEnvStruct().isEnableWaStat()) {
                statManager.controller.send(statManager.createRecord(StringDecoder.decodeString(""), limitCode));
            }
        }
        // running is set even when the report above was skipped for lack of a controller or with
        // stats disabled, so that report is not retried.
        instance.running = true;
    }
}
