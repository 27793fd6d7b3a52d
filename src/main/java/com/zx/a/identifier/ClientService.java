/*
 * Runs one sync round with a remote server and reports the outcome to a Listener. Unless
 * TtlChecker says the last sync is still within its TTL, fetchRemoteConfig does the following in
 * order. It replaces the secret key. It builds a JSON payload of SDK state, device info, queued
 * events and a key store description. It encrypts that payload with CryptoUtils.encryptGcm and
 * sends it through RealCall. It then applies the decrypted reply to SdkState and the Engine
 * singleton's SecureStore. Shared state lives in static SdkState fields and that store. The flags
 * here are set and read by FetchTask, InitTask and StatusFilterListener.
 */
package com.zx.a.identifier;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import app.text.StringDecoder;
import app.util.LogMessages;

import com.zx.module.base.Listener;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.SecretKey;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClientService implements ConfigSource{
    /**
     * FetchTask checks this flag before fetching. InitTask clears it when SdkState.init throws.
     */
    public final AtomicBoolean   initialized;
    public Listener                listener;
    /**
     * StatusFilterListener clears this flag when it sees either of its two event names.
     */
    public final AtomicBoolean running;

    public ClientService() {
        this.running = new AtomicBoolean(false);
        this.initialized = new AtomicBoolean(false);
        new Handler(Looper.getMainLooper());
    }

    /**
     * Waits on RealCall.execute for the response. Errors propagate to the caller: a non-200
     * status, a missing JSON field or a failed decryption all end up in FetchTask's catch block.
     */
    public static void fetchRemoteConfig(final ClientService client) throws Exception {
        client.getClass();
        // The user id is captured before anything changes. This lets the end of the method tell
        // whether the server assigned a different one.
        final String userId =SdkState.userId;
        if (!SdkState.optOut) {
            AesUtils.prepare();
        }
        SecretKey key = KeyStore2.secretKey ;
        // Within the TTL the whole request block is skipped, and only the result messages at the
        // end are sent.
        if (!TtlChecker.isWithinTtl()) {
            HttpRequest.HttpRequestBuilder requestBuilder = new HttpRequest.HttpRequestBuilder();
            byte[] keyBytes = new byte[16];
            // The key is replaced before the headers are filled. As a result, the Base64 (NO_WRAP,
            // flag 2) of keyBytes sent in the header matches the key used by both encryptGcm and
            // decryptGcm in this round.
            KeyStore2.secretKey = CryptoUtils.generateKey(keyBytes, SdkState.firstSegment(SdkState.deviceToken));
            RequestInfoHelper.fillHeaders(requestBuilder, Base64.encodeToString(keyBytes, 2));
            HttpRequest.HttpRequestBuilder builder = requestBuilder.url(StringDecoder.decodeString(""));
            builder.method = StringDecoder.decodeString("");
            MediaType2 mediaType = MediaType2.parseOrNull(StringDecoder.decodeString(""));
            JSONObject payload = new JSONObject();
            JSONObject stateJson = new JSONObject();
            int scanInterval = SdkState.scanInterval;
            stateJson.put(StringDecoder.decodeString(""), scanInterval);
            String token = SdkState.firstSegment(SdkState.deviceToken);
            stateJson.put(StringDecoder.decodeString(""), token);
            String currentUserId = SdkState.userId;
            stateJson.put(StringDecoder.decodeString(""), currentUserId);
            payload.put(StringDecoder.decodeString(""), stateJson);
            JSONObject fullInfo = RequestInfoHelper.buildFullInfo();
            payload.put(StringDecoder.decodeString(""), fullInfo);
            JSONObject deviceInfo = RequestInfoHelper.buildDeviceInfo();
            payload.put(StringDecoder.decodeString(""), deviceInfo);
            String queueKey = StringDecoder.decodeString("");
            EventQueue eventQueue = EventQueue.EventQueueHolder.INSTANCE;
            eventQueue.getClass();
            JSONObject queueJson = new JSONObject();
            // If putting the events fails, the failure is only logged. An empty queueJson still
            // goes into the payload, so the request is still sent.
            try {
                queueJson.put(StringDecoder.decodeString(""), eventQueue.events);
            } catch (Exception exception) {
                Logger2.logException(exception);
            }
            payload.put(queueKey, queueJson);
            String keyStoreKey = StringDecoder.decodeString("");
            JSONObject keyStoreJson = new JSONObject();
            // The key store description follows the same rule: an error is logged and whatever
            // keyStoreJson holds is still added to the payload.
            try {
                JSONObject description = KeyStore2.describe();
                keyStoreJson.put(StringDecoder.decodeString(""), description);
                keyStoreJson.put(StringDecoder.decodeString(""), new JSONArray());
            } catch (Exception e) {
                Logger2.logError(MessageBuilder.createMessage(StringDecoder.decodeString("")).append(e.getMessage()).toString());
            }
            payload.put(keyStoreKey, keyStoreJson);
            // The body is the Base64 text of the GCM ciphertext of the payload's JSON string,
            // encrypted with the key set above.
            builder.body = RequestBody2.create(mediaType,Base64.encodeToString( CryptoUtils.encryptGcm(payload.toString(), KeyStore2.secretKey, StringDecoder.decodeString("")), 2));
            builder.tag = StringDecoder.decodeString("");
            ClientConfig httpClient = RequestInfoHelper.client ;
            HttpRequest request = new HttpRequest(requestBuilder);
            httpClient.getClass();
            HttpResponse2 response = new RealCall(httpClient, request).execute();
            Engine engine = Engine.EngineHolder.INSTANCE;
            SecureStore store = engine.store;
            long currentTimeMillis = System.currentTimeMillis();
            store.getClass();
            // The sync time is saved as record 8, in decimal text, before the status check. It is
            // therefore stored even when the response turns out to be an error.
            if (currentTimeMillis != SdkState.lastSyncTime) {
                SdkState.lastSyncTime = currentTimeMillis;
                engine.store.saveRecord(8, "" + SdkState.lastSyncTime, false);
                Logger2.logVerbose(StringDecoder.decodeString("") + SdkState.lastSyncTime);
            }
            // A non-200 status throws with two response header values in the message. This skips
            // clearing the queue and all handling of the response.
            if (response.code != 200) {
                String headerValue = response.header(StringDecoder.decodeString(""));
                String otherHeaderValue = response.header(StringDecoder.decodeString(""));
                throw new RuntimeException(LogMessages.appendFourDecoded("", new StringBuilder(), headerValue, "", otherHeaderValue));
            }
            EventQueue pendingQueue = EventQueue.EventQueueHolder.INSTANCE;
            pendingQueue.getClass();
            // The event queue is cleared only after a 200, on the single executor. A failure to
            // submit that task is logged, and handling of the response continues.
            QueueClearTask clearTask = new QueueClearTask(pendingQueue);
            try {
                AtomicInteger counter = ExecutorPool.threadCounter;
                ExecutorPool.ExecutorHolder.INSTANCE.singleExecutor.execute(clearTask);
            } catch (Throwable throwable) {
                Logger2.logException(throwable);
            }
            String responseBody = response.body.readString();
            JSONObject responseJson = new JSONObject(responseBody);
            // The version comes from the outer, unencrypted JSON and is saved before decryption.
            // If decryption or the inner JSON then fails, the new version is already stored.
            int version = responseJson.getInt(StringDecoder.decodeString(""));
            Engine currentEngine = Engine.EngineHolder.INSTANCE;
            currentEngine.store.setVersion(version);
            String decrypted = CryptoUtils.decryptGcm(Base64.decode(responseJson.getString(StringDecoder.decodeString("")), 2), KeyStore2.secretKey, StringDecoder.decodeString(""));
            JSONObject decryptedJson = new JSONObject(decrypted);
            String newUserId = decryptedJson.getString(StringDecoder.decodeString(""));
            currentEngine.store.getClass();
            // The user id is written to record 1 only when it differs from the current one. That
            // difference is also what triggers the second listener message at the end.
            if (!TextUtils.equals(newUserId, SdkState.userId)) {
                SdkState.userId = newUserId;
                currentEngine.store.saveRecord(1, newUserId, true);
                Logger2.logVerbose(StringDecoder.decodeString("") + newUserId);
            }
            JSONObject sessionJson = decryptedJson.optJSONObject(StringDecoder.decodeString(""));
            currentEngine.store.getClass();
            // The session object is stored as its JSON text under record 16, but only when it is
            // present and its text is not empty.
            if (sessionJson != null) {
                String sessionString = sessionJson.toString();
                if (!TextUtils.isEmpty(sessionString)) {
                    SdkState.sessionId = sessionString;
                    currentEngine.store.saveRecord(16, sessionString, true);
                    Logger2.logVerbose(StringDecoder.decodeString("") + sessionJson);
                }
            }
            JSONArray commandCodes = responseJson.optJSONArray(StringDecoder.decodeString(""));
            SecureStore responseStore = currentEngine.store;
            String fallbackHost = SdkState.fallbackHost;
            responseStore.getClass();
            // This reads SdkState.fallbackHost, not the response. A non-empty value that differs
            // from sdkAuthCode is copied into it and saved as record 13.
            if (!TextUtils.isEmpty(fallbackHost) && !TextUtils.equals(fallbackHost, SdkState.sdkAuthCode)) {
                SdkState.sdkAuthCode = fallbackHost;
                currentEngine.store.saveRecord(13, fallbackHost, true);
            }
            try {
                // Command codes in the outer JSON run in order. Code 1 starts a SyncTask, 2 sets
                // the store version to 0, 3 calls ConfigLoader.fetchConfig, and any other code is
                // ignored. For example, [2, 3] resets the version and then fetches config. A throw
                // stops the remaining codes but is only logged.
                if (commandCodes != null && commandCodes.length() != 0) {
                    for (int index = 0; index < commandCodes.length(); index++) {
                        int command = commandCodes.getInt(index);
                        if (command != 1) {
                            if (command != 2) {
                                if (command == 3) {
                                    ConfigLoader.fetchConfig();
                                }
                            } else {
                                Engine.EngineHolder.INSTANCE.store.setVersion(0);
                            }
                        } else {
                            Logger2.logVerbose(StringDecoder.decodeString(""));
                            AtomicInteger counter = ExecutorPool.threadCounter;
                            ExecutorPool.ExecutorHolder.INSTANCE.scheduledExecutor.execute(new SyncTask());
                        }
                    }
                }
            } catch (Throwable throwable) {
                Logger2.logException(throwable);
            }
        }
        // The result carries 0 under one key and SdkState's JSON text under another. It is sent
        // under one event name whenever execution reaches this point, including inside the TTL.
        final JSONObject result = new JSONObject();
        result.put(StringDecoder.decodeString(""), 0);
        String stateString = SdkState.toJsonString();
        result.put(StringDecoder.decodeString(""), stateString);
        final String resultString = result.toString();
        client.listener.onMessage(StringDecoder.decodeString(""), resultString);
        // The same result is sent a second time, under another event name, when the user id
        // differs from the one captured at the start.
        if (!TextUtils.equals(userId, SdkState.userId)) {
            client.listener.onMessage(StringDecoder.decodeString(""), resultString);
        }
    }
}
