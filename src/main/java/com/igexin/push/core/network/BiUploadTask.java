/*
 * Sends a byte payload as a JSON upload to the BI endpoint and reacts to the server's reply. The
 * constructor builds the request body. onData checks a status field in the JSON response and marks
 * the upload done. It also clears local logs for data type 10, and when shouldUpdateFlag is set it
 * updates a database row and records the upload time.
 */
package com.igexin.push.core.network;

import android.content.ContentValues;

import app.text.StringDecoder;
import com.igexin.logging.LogFacade;
import com.igexin.net.ByteUtils;
import com.igexin.net.RequestManager2;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushClientState;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.cache.PushDbHelper;
import com.igexin.push.core.cache.PushDbHelper$30;
import com.igexin.push.e.http.HttpRequest;
import com.igexin.push.util.CacheFileUtil;

import org.json.JSONObject;

public final class BiUploadTask extends HttpRequest {

    /**
     * Set by the caller after construction; both constructors leave it false.
     */
    public boolean shouldUpdateFlag = false;
    /**
     * Becomes true only when the response carries the expected status value.
     */
    public boolean uploaded;
    public int dataType;
    public static final String TAG6 = StringDecoder.decodeString("");

    public BiUploadTask(String url, byte[] data, int dataType) {
        super(url);
        this.shouldUpdateFlag = false;
        this.dataType = dataType;
        buildRequest(data, dataType);
    }

    public BiUploadTask(byte[] data, int dataType) {
        super(SDKUrlConfig.getBiUploadServiceUrl());
        this.dataType = dataType;
        buildRequest(data, dataType);
    }

    /**
     * The body is a JSON object holding a fixed field, the data type as a string, the client id
     * and the payload encoded by ByteUtils and turned into a string with the named charset. Any
     * exception leaves this.data as it was.
     */
    private void buildRequest(byte[] data, int dataType) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            object.put(StringDecoder.decodeString(""), String.valueOf(dataType));
            object.put(StringDecoder.decodeString(""), PushConfig.clientId);
            String str = new String(ByteUtils.encodeBytes(data), StringDecoder.decodeString(""));
            object.put(StringDecoder.decodeString(""), str);
            this.data = object.toString().getBytes();
            LogFacade.debug(LogTags.DEBUG);
        } catch (Exception e) {
        }
    }

    @Override
    public void onData(byte[] data) throws Exception {
        String response = new String(data);
        LogFacade.debug(LogTags.DEBUG);
        // A reply that is not valid JSON throws out of onData. A reply without the status key, or
        // with a different value, returns with no changes.
        JSONObject obj = new JSONObject(response);
        if (!obj.has(StringDecoder.decodeString(""))) {
            return;
        }
        String c = obj.getString(StringDecoder.decodeString(""));
        if (!StringDecoder.decodeString("").equals(c)) {
            return;
        }
        uploaded = true;
        if (dataType == 10) {
            LogFacade.debug(LogTags.DEBUG);
            CacheFileUtil.clearLogs();
        }
        if (dataType == 253) {
            LogFacade.debug(LogTags.DEBUG);
        }
        if (shouldUpdateFlag) {
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            // Updates matching rows of the client-state table before the upload time is persisted.
            PushClientState.ClientStateHelper.getInstance().dbHelper.updateRows(StringDecoder.decodeString(""), values, new String[]{StringDecoder.decodeString("")},
                    new String[]{StringDecoder.decodeString("")});
            PushDbHelper dbHelper = PushDbHelper.getInstance();
            long currentTime = System.currentTimeMillis();
            // persist only when the stored time actually changes
            if (PushConfig.lastBiUploadTime != currentTime) {
                PushConfig.lastBiUploadTime = currentTime;
                // The static field is updated before the write is queued, so the new value is
                // already in place when the task runs.
                RequestManager2.cancelWakeupAlarm().submitTask(new PushDbHelper$30(dbHelper), false, true);
            }
        }
    }

    @Override
    public int getTaskType() {
        // Type 0, the same value ConfigTask reports.
        return 0;
    }
}
