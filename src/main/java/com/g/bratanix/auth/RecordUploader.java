/*
 * Records the outcome of auth attempts in a local record table and tries to deliver records
 * through TokenVerifier. saveResult builds a record with buildRecord, and saveRecord takes a
 * ready-made one. Each stores the record first and removes it only after verify succeeds, then
 * triggers uploadCachedRecords to retry older rows. All database and verify work runs on the
 * RECORD task type of ThreadPool, and the static uploading flag keeps retry batches from
 * overlapping.
 */
package com.g.bratanix.auth;

import com.g.bratanix.GyErrorCode;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class RecordUploader {

    /**
     * True while a retry batch is queued or running. It is set by getAndSet in uploadCachedRecords
     * and cleared at the end of that batch's task.
     */
    public static final AtomicBoolean uploading = new AtomicBoolean(false);


    /**
     * Builds one delimited text line from SDK identity fields, the carrier, network state and the
     * caller's values, and stamps the record with the current time. A null str4 becomes empty, but
     * null str2 or str3 would be appended as the text "null".
     */
    public static CacheRecord buildRecord(String str, boolean z, String str2, String str3, String str4) {
        if (str4 == null) {
            str4 = "";
        }
        // Replaces pipes and line breaks in the free-text value with '#', so it cannot add those
        // characters to the assembled line.
        String replace = str4.replace('|', '#').replace('\n', '#').replace('\r', '#');

        CacheRecord cacheRecord = new CacheRecord();
        cacheRecord.setTime(System.currentTimeMillis());
        // Passing false and -1 returns the cached lastState without touching the SIM, unless the
        // fixed-carrier flag forces SECOND.
        AuthChannel.Carrier resolveState = NetworkStatus.resolveState(false, -1);

        StringBuilder sb = new StringBuilder();
        sb.append(SdkConstants.recordHeader);
        sb.append(StringDecoder.decodeString(""));
        LogMessages.appendField(sb, SdkConstants.appId, "");
        LogMessages.appendField(sb, SdkConstants.clientId, "");
        LogMessages.appendField(sb, SdkConstants.deviceId, "");
        sb.append(SdkConstants.sdkVersion);
        sb.append(StringDecoder.decodeString(""));
        sb.append(str);
        sb.append(StringDecoder.decodeString(""));
        LogMessages.appendField(sb, resolveState.operatorName, "");
        LogMessages.appendNumber(sb, resolveState.code, "");
        sb.append(NetworkStatus.getNetworkStatusCode(SdkConstants.context));
        sb.append(StringDecoder.decodeString(""));

        sb.append(z);
        sb.append(StringDecoder.decodeString(""));
        // On success the caller's error string is ignored and a fixed value is written in its
        // place.
        sb.append(z ? StringDecoder.decodeString("") : str2);
        sb.append(StringDecoder.decodeString(""));
        sb.append(str3);
        sb.append(StringDecoder.decodeString(""));
        // The timestamp comes from the record itself, so the text and the stored time always
        // agree.
        sb.append(cacheRecord.getTime());
        sb.append(StringDecoder.decodeString(""));
        sb.append(replace);
        sb.append(StringDecoder.decodeString(""));
        sb.append(NetworkStatus.getMobileNetworkType(SdkConstants.context));


        cacheRecord.setData(sb.toString());
        return cacheRecord;
    }


    /**
     * The getAndSet check lets only the caller that flips the flag from false to true schedule a
     * batch; concurrent callers return immediately.
     */
    public static void uploadCachedRecords() {
        if (!uploading.getAndSet(true)) {
            ThreadPool.execute(ThreadPool.TaskType.RECORD, new Runnable() {
                @Override
                public void run() {
                    GtcLogger.debug(StringDecoder.decodeString(""));
                    try {
                        // Fetches one batch with an argument of 10; rows not handled in this pass
                        // wait for the next trigger.
                        List fetch = TokenDb.getRecordTable().queryRecords(10);
                        GtcLogger.debug(StringDecoder.decodeString("") + fetch.size());
                        Iterator it = fetch.iterator();
                        int i = 0;
                        while (it.hasNext()) {
                            CacheRecord cacheRecord = (CacheRecord) it.next();
                            i++;
                            GtcLogger.debug(StringDecoder.decodeString("") + i + StringDecoder.decodeString("") + (fetch.size() - i) + StringDecoder.decodeString(""));
                            // Expired rows are deleted without a verify attempt. Rows whose verify
                            // fails stay in the table for a later pass.
                            if (cacheRecord.isExpired()) {
                                TokenDb.getRecordTable().deleteById(cacheRecord.getId());
                                GtcLogger.debug(StringDecoder.decodeString("") + i + StringDecoder.decodeString(""));
                            } else {
                                boolean verify = TokenVerifier.verify(cacheRecord);
                                GtcLogger.debug(StringDecoder.decodeString("") + i + StringDecoder.decodeString("") + StringDecoder.decodeString(verify ? "" : ""));
                                if (verify) {
                                    TokenDb.getRecordTable().deleteById(cacheRecord.getId());
                                }
                            }
                        }
                    } catch (Throwable th) {
                        GtcLogger.errorWithCause(StringDecoder.decodeString(""), th);
                    }
                    GtcLogger.debug(StringDecoder.decodeString(""));
                    // Reached whether or not the batch threw, because the catch block sits inside
                    // the task, so the next call can schedule again.
                    getUploadingFlag().set(false);
                }
            });
        }
    }

    /**
     * Same store, verify, delete sequence as saveResult, but for a record built by the caller.
     */
    public static void saveRecord(final CacheRecord cacheRecord) {
        ThreadPool.execute(ThreadPool.TaskType.RECORD, new Runnable() {
            @Override
            public void run() {
                try {
                    GtcLogger.error(StringDecoder.decodeString(""));
                    // Inserting before verify means a failed verify, or the exception thrown
                    // below, leaves the row stored for uploadCachedRecords to retry.
                    long insert = TokenDb.getRecordTable().insertRecord(cacheRecord);
                    if (!TokenVerifier.verify(cacheRecord)) {
                        throw new IllegalStateException(StringDecoder.decodeString(""));
                    }
                    TokenDb.getRecordTable().deleteById(insert);
                    // Runs only after a successful verify, so older cached rows are retried once
                    // delivery has just worked.
                    uploadCachedRecords();
                } catch (Throwable th) {
                    GtcLogger.errorWithCause(StringDecoder.decodeString(""), th);
                }
            }
        });
    }

    public static void saveResult(final String str, final GyErrorCode gyErrorCode, final String str2, final String str3) {
        ThreadPool.execute(ThreadPool.TaskType.RECORD, new Runnable() {
            @Override
            public void run() {
                try {
                    GtcLogger.debug(StringDecoder.decodeString("") + str + StringDecoder.decodeString(""));
                    // SUCCESS maps z to true and a fixed code string. Any other value uses its
                    // numeric value as text, for example a value of 5 becomes "5".
                    boolean z = gyErrorCode == GyErrorCode.SUCCESS;
                    String errorCode = z ? StringDecoder.decodeString("") : String.valueOf(gyErrorCode.value);
                    CacheRecord buildRecord = RecordUploader.buildRecord(str, z, errorCode, str2, str3);
                    long insert = TokenDb.getRecordTable().insertRecord(buildRecord);
                    if (!TokenVerifier.verify(buildRecord)) {
                        throw new IllegalStateException(StringDecoder.decodeString(""));
                    }
                    TokenDb.getRecordTable().deleteById(insert);
                    uploadCachedRecords();
                } catch (Throwable th) {
                    GtcLogger.errorWithCause(StringDecoder.decodeString("") + str + StringDecoder.decodeString(""), th);
                }
            }
        });
    }

    /**
     * Exposes the same flag, which the batch task uses to release the guard.
     */
    public static AtomicBoolean getUploadingFlag() {
        return uploading;
    }
}
