/*
 * Sends a log through ControllerCenter and inspects the cache directory: exactly one file must
 * hold the log's JSON, gzip-compressed, and the file name alone must parse back to the log type. A
 * second test checks that the cache handler registry maps protocol byte 1 to a CacheWriter, 2 to
 * an ErrorResolver and any other byte to null, and that LogRecord.create refuses a log whose
 * protocol byte is 4.
 */
package com.efs.sdk.base.core.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.efs.sdk.base.core.cache.CacheHandlerRegistry;
import com.efs.sdk.base.core.cache.CacheWriter;
import com.efs.sdk.base.core.cache.ErrorResolver;
import com.efs.sdk.base.core.request.LogRecord;
import com.efs.sdk.base.core.util.FileDirs;
import com.efs.sdk.base.core.util.FileUtil2;
import com.efs.sdk.base.protocol.record.EfsJSONLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class ControllerCenterTest {

    @Test
    public void aLogGoesCompressedIntoTheCacheThatTheSenderReads() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The context must be set before send, because the test then finds the cache under this
        // context and the global app id, so the writer and the reader have to agree on both.
        ControllerCenter.getGlobalEnvStruct().mAppContext = context;
        EfsJSONLog log = new EfsJSONLog("crash");
        log.put("count", 3);

        new ControllerCenter().send(log);

        File cacheDir = FileDirs.getCacheDir(context, ControllerCenter.getGlobalEnvStruct().getAppid());
        List<File> files = FileUtil2.listFiles(cacheDir);
        assertEquals(1, files.size());
        byte[] body = FileUtil2.readBytes(files.get(0).getPath());
        // The stored body is gzip data, and decompressing it must reveal the serialized count
        // field.
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(json, json.contains("\"count\":3"));
        }
        // The log type is recovered from the file name, not from the body.
        assertEquals("crash", FileUtil2.parseLogRecord(files.get(0).getName()).config.logType);
    }

    @Test
    public void aLogGoesToTheCacheOfItsProtocolAndAnUnknownProtocolIsRefused() {
        ControllerCenter.getGlobalEnvStruct().mAppContext = RuntimeEnvironment.getApplication();
        CacheHandlerRegistry registry = new CacheHandlerRegistry();
        assertTrue(registry.getHandler((byte) 1) instanceof CacheWriter);
        assertTrue(registry.getHandler((byte) 2) instanceof ErrorResolver);
        assertNull(registry.getHandler((byte) 3));

        // The subclass reports protocol 4, which has no registered handler, so no record is built.
        EfsJSONLog log = new EfsJSONLog("crash") {
            @Override
            public byte getLogProtocol() {
                return 4;
            }
        };
        assertNull(LogRecord.create(log));
    }
}
