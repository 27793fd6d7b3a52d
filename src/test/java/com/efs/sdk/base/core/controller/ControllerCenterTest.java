/*
 * Covers the log pipeline: send() writes a gzip-compressed JSON log into the app's cache folder,
 * CacheHandlerRegistry picks a handler by protocol byte, and ProcessLock starts a single lock try
 * when two senders ask together. The tests share ControllerCenter.getGlobalEnvStruct(), so each
 * sets mAppContext before touching the code under test.
 */
package com.efs.sdk.base.core.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.efs.sdk.base.core.cache.CacheHandlerRegistry;
import com.efs.sdk.base.core.cache.CacheWriter;
import com.efs.sdk.base.core.cache.ErrorResolver;
import com.efs.sdk.base.core.request.LogRecord;
import com.efs.sdk.base.core.sender.ProcessLock;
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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class ControllerCenterTest {

    @Test
    public void aLogGoesCompressedIntoTheCacheThatTheSenderReads() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Set before send() so the cache folder resolves inside the Robolectric application.
        ControllerCenter.getGlobalEnvStruct().mAppContext = context;
        EfsJSONLog log = new EfsJSONLog("crash");
        log.put("count", 3);

        new ControllerCenter().send(log);

        // The cache folder is keyed by the environment's app id; send() left exactly one file
        // there.
        File cacheDir = FileDirs.getCacheDir(context, ControllerCenter.getGlobalEnvStruct().getAppid());
        List<File> files = FileUtil2.listFiles(cacheDir);
        assertEquals(1, files.size());
        byte[] body = FileUtil2.readBytes(files.get(0).getPath());
        // The stored body is gzip data; inflating it yields the log's JSON, which must hold
        // "count":3.
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(json, json.contains("\"count\":3"));
        }
        // The file name itself carries the record, so parsing it gives back the log type.
        assertEquals("crash", FileUtil2.parseLogRecord(files.get(0).getName()).config.logType);
    }

    @Test
    public void aLogGoesToTheCacheOfItsProtocolAndAnUnknownProtocolIsRefused() {
        ControllerCenter.getGlobalEnvStruct().mAppContext = RuntimeEnvironment.getApplication();
        CacheHandlerRegistry registry = new CacheHandlerRegistry();
        // Protocol byte 1 maps to CacheWriter, 2 to ErrorResolver, and 3 to null.
        assertTrue(registry.getHandler((byte) 1) instanceof CacheWriter);
        assertTrue(registry.getHandler((byte) 2) instanceof ErrorResolver);
        assertNull(registry.getHandler((byte) 3));

        EfsJSONLog log = new EfsJSONLog("crash") {
            @Override
            public byte getLogProtocol() {
                return 4;
            }
        };
        // A log reporting protocol 4 gets no record at all: create returns null.
        assertNull(LogRecord.create(log));
    }

    @Test
    public void twoSendersThatFindTheProcessLockFreeStartOneLockTry() throws Exception {
        AtomicInteger lockTries = new AtomicInteger();
        // A one-element array so the wrapper always reads the current latch; the first latch has
        // count 0, so early tries pass straight through.
        CountDownLatch[] gate = {new CountDownLatch(0)};
        ControllerCenter.getGlobalEnvStruct().mAppContext = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getFilesDir() {
                // Every getFilesDir call is counted as one lock try.
                lockTries.incrementAndGet();
                try {
                    gate[0].await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return super.getFilesDir();
            }
        };
        // the lock file's name is hidden, empty here: each try meets the folder, fails and leaves the state at 0
        ProcessLock lock = new ProcessLock();
        waitFor(() -> lock.state == 0);
        // Tries made by the constructor are not counted; only those started by isReady below are.
        lockTries.set(0);
        // a lock try waits at the gate until both senders have asked, so the first try can't fail in between
        gate[0] = new CountDownLatch(1);

        Thread first = new Thread(lock::isReady);
        Thread second = new Thread(lock::isReady);
        // Holding the lock's monitor leaves both isReady calls BLOCKED on it, so they enter one
        // after the other as soon as this block ends.
        synchronized (lock) {
            first.start();
            second.start();
            waitFor(() -> first.getState() == Thread.State.BLOCKED && second.getState() == Thread.State.BLOCKED);
        }
        first.join();
        second.join();
        gate[0].countDown();
        waitFor(() -> lock.state == 0);
        // A short pause lets a late second try, if one was started, reach the counter before the
        // assertion.
        Thread.sleep(100);

        assertEquals(1, lockTries.get());
    }

    /**
     * Polls every 5 ms for up to 5 s and returns quietly on timeout, leaving the failure to the
     * assertion that follows.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
    }
}
