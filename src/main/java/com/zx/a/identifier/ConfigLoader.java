/*
 * Fetches a configuration from a server and stores or clears it. It builds a request whose JSON
 * body is GCM-encrypted under a key derived from the device token, runs the request synchronously,
 * and decrypts the response with the same key. Depending on a boolean in the reply, it either
 * deletes the stored config or checks the payload's hash and persists it. The key sits in a static
 * field so that request encryption and response decryption share it. A non-200 response throws
 * with two header values in the message.
 */
package com.zx.a.identifier;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Base64;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.IOException;

import javax.crypto.SecretKey;

import org.json.JSONObject;

public class ConfigLoader {

    /**
     * Overwritten at the start of every fetchConfig call. The response of that call is decrypted
     * with this value.
     */
    public static SecretKey secretKey;
    public static void fetchConfig() throws Exception {
        HttpRequest.HttpRequestBuilder requestBuilder = new HttpRequest.HttpRequestBuilder();
        byte[] ivBytes = new byte[16];
        // The 16-byte array goes to generateKey first and is only Base64-encoded afterwards, so
        // the header carries its contents as they stand after key generation.
        secretKey = CryptoUtils.generateKey(ivBytes, SdkState.firstSegment(SdkState.deviceToken));
        String iv = Base64.encodeToString(ivBytes, Base64.NO_WRAP);
        RequestInfoHelper.fillHeaders(requestBuilder, iv);
        requestBuilder.url(StringDecoder.decodeString(""));
        requestBuilder.method = StringDecoder.decodeString("");
        MediaType2 mediaType = MediaType2.parse(StringDecoder.decodeString(""));
        JSONObject requestJson = new JSONObject();
        JSONObject tokenJson = new JSONObject();
        tokenJson.put(StringDecoder.decodeString(""), SdkState.firstSegment(SdkState.deviceToken));
        tokenJson.put(StringDecoder.decodeString(""), SdkState.appId);
        requestJson.put(StringDecoder.decodeString(""), tokenJson);
        requestJson.put(StringDecoder.decodeString(""), RequestInfoHelper.buildFullInfo());
        // request body is encrypted with the freshly generated key
        requestBuilder.body = RequestBody2.create(mediaType, Base64.encodeToString(CryptoUtils.encryptGcm(requestJson.toString(),
                secretKey, StringDecoder.decodeString("")), Base64.NO_WRAP));
        requestBuilder.tag = StringDecoder.decodeString("");
        // Executes synchronously on the calling thread through the shared client in
        // RequestInfoHelper.
        HttpResponse2 response = new RealCall(RequestInfoHelper.client, new HttpRequest(requestBuilder)).execute();
        if (response.code == 200) {
            String responseStr = response.body.readString();
            JSONObject responseJSON = new JSONObject(responseStr);
            String encryptedBase64 = responseJSON.getString(StringDecoder.decodeString(""));
            byte[] encryptedBytes = Base64.decode(encryptedBase64, Base64.NO_WRAP);
            String decrypedStr = CryptoUtils.decryptGcm(encryptedBytes,secretKey,StringDecoder.decodeString(""));
            JSONObject configs = new JSONObject(decrypedStr);
            // getBoolean throws JSONException if the flag is absent, so a reply without it aborts
            // fetchConfig rather than defaulting either way.
            boolean encrypt = configs.getBoolean(StringDecoder.decodeString(""));
            // A false flag deletes the stored config row, clears the in-memory cache and returns
            // without reading the rest of the reply.
            if (!encrypt) {
                SecureStore store = Engine.EngineHolder.INSTANCE.store;
                // The writable database is opened lazily and kept on the store for later calls.
                if (store.database == null) {
                    store.database = store.getWritableDb();
                }
                try {
                    String id = StringDecoder.decodeString("");
                    store.database.delete(StringDecoder.decodeString(""), StringDecoder.decodeString("") + "" + id + "" + StringDecoder.decodeString(""), null);
                    SdkState.configObject = null;
                    Logger2.logVerbose(StringDecoder.decodeString(""));
                } catch (Exception e) {
                    // A failed delete is only logged; the method still returns normally.
                    Logger2.logError(MessageBuilder.createMessage(StringDecoder.decodeString("")).append(e.getMessage()).toString());
                }

                Logger2.logVerbose(StringDecoder.decodeString(""));
                return;
            }
            JSONObject ret = configs.getJSONObject(StringDecoder.decodeString(""));
            // The result is discarded, but the call still throws JSONException when the key is
            // missing, so it acts as a presence check.
            ret.getString(StringDecoder.decodeString(""));
            String hash = ret.getString(StringDecoder.decodeString(""));
            String confBase64 = ret.getString(StringDecoder.decodeString(""));
            byte[] content = Base64.decode(confBase64, Base64.DEFAULT);
            // The hex digest of the decoded bytes must equal the server's hash. On a mismatch
            // nothing is stored and IOException propagates to the caller.
            if (!TextUtils.equals(hash, CryptoUtils.toHex(CryptoUtils.digest(StringDecoder.decodeString(""), content)))) {
                throw new IOException(StringDecoder.decodeString(""));
            }
            Logger2.logVerbose(StringDecoder.decodeString(""));
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder.decodeString(""), SdkState.idfpKey);
            obj.put(StringDecoder.decodeString(""), SdkState.secretSeed);
            obj.put(StringDecoder.decodeString(""), hash);
            String newHash = obj.getString(StringDecoder.decodeString(""));
            String existedHash = "";
            try {
                // If no config is cached or the key is missing, existedHash stays empty, so any
                // non-empty new hash counts as changed and is saved.
                existedHash = SdkState.configObject.getString(StringDecoder.decodeString(""));
            } catch (Exception ignored) {
            }
            // Saving is skipped when the hash is unchanged, so refetching the same config does not
            // rewrite the database.
            if (!TextUtils.isEmpty(newHash) && !TextUtils.equals(newHash, existedHash)) {
                //save config
                SecureStore store = Engine.EngineHolder.INSTANCE.store;
                if (store.database == null) {
                    store.database = store.getWritableDb();
                }
                try {
                    // The raw config bytes are re-encrypted with CBC under the SDK key and IV
                    // before storage. replace inserts the row or, on a unique-key conflict,
                    // overwrites the existing one.
                    String enBase64 = Base64.encodeToString(CryptoUtils.encryptCbc(StringDecoder.decodeString(""), SdkState.encryptKey, SdkState.encryptIv, content), Base64.DEFAULT);
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder.decodeString(""), 0x11);
                    values.put(StringDecoder.decodeString(""), enBase64);
                    long insertId = store.database.replace(StringDecoder.decodeString(""), null, values);

                    Logger2.logVerbose(StringDecoder.decodeString("") + insertId);
                } catch (Exception e) {
                    // A failed encrypted write is only logged; the metadata record below is still
                    // saved and cached.
                    Logger2.logError(StringDecoder.decodeString("") + "" + StringDecoder.decodeString("")  + content + StringDecoder.decodeString("") + e.toString());
                }
                // Record 0x12 holds the key, seed and hash. Caching it right after means the next
                // fetch compares against this hash.
                store.saveRecord(0x12, obj.toString(), true);
                //cache
                SdkState.configObject = obj;
            }
            Logger2.logVerbose(StringDecoder.decodeString(""));
        } else {
            // On any non-200 code, two response headers are folded into the exception message and
            // the body is not read.
            String msg = response.header(StringDecoder.decodeString(""));
            String details = response.header(StringDecoder.decodeString(""));
            throw new RuntimeException(LogMessages.appendFourDecoded("", new StringBuilder(), msg, "", details));
        }
    }

}
