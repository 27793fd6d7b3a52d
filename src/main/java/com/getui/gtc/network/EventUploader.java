/*
 * Sends one log entry to the log server as a JSON object holding a fixed field, the level, the gtc
 * id and the Base64 text of the log content, encrypted by a crypto interceptor keyed by app key
 * and channel id. On success the server is confirmed with ServerManager. On an IOException it
 * switches server and calls itself again, so retries go on as long as switchServer keeps returning
 * true. Any other failure is logged and rethrown to the caller.
 */
package com.getui.gtc.network;

import android.util.Base64;

import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.crypt.GtRASCryptoInterceptor;
import com.getui.gtc.base.util.io.IOUtils;
import com.getui.gtc.identity.GtcIdManager;
import com.getui.gtc.log.AppLog;
import com.getui.gtc.server.ServerManager;

import java.io.IOException;

import app.text.StringDecoder;
import org.json.JSONObject;

public final class EventUploader {

    public static void uploadLog(String logContent, int level) throws Exception {
        String server = ServerManager.getServer(StringDecoder
                .decodeString(""));
        try {
            Request.Builder builder = new Request.Builder().url(String.format(
                    StringDecoder
                            .decodeString(""),
                    server)).method(StringDecoder
                    .decodeString(""));

            String mediaType = StringDecoder
                    .decodeString("");
            MediaType type = MediaType.parse(mediaType);
            JSONObject bodyObject = new JSONObject();
            bodyObject.put(StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""));
            bodyObject.put(StringDecoder.decodeString(""),
                    String.valueOf(level));
            bodyObject.put(StringDecoder.decodeString(""),
                    GtcIdManager.gtcId);
            // logContent.getBytes() uses the platform default charset, and the encoded bytes are
            // turned back into a String with the decoded charset name.
            bodyObject.put(StringDecoder.decodeString(""), new String(
                    IOUtils.encode(logContent.getBytes(), Base64.DEFAULT),
                    StringDecoder.decodeString("")));

            builder.body(RequestBody.create(type, bodyObject.toString()));
            builder.cryptInterceptor(new GtRASCryptoInterceptor(GtcIdManager.appKey,
                    GtcIdManager.channelId));
            // The tag embeds the level between two fixed strings.
            builder.tag(StringDecoder
                    .decodeString("") + level + StringDecoder
                    .decodeString(""));

            Request request = builder.build();
            AppLog.debug(StringDecoder
                    .decodeString("") + level + StringDecoder
                    .decodeString("") + logContent);
            // The response is not inspected: any call that completes without throwing counts as
            // success and confirms the server.
            HttpClientHolder.client.newCall(request).execute();
            ServerManager.confirmServer(StringDecoder
                    .decodeString(""), server);
        } catch (Exception e) {
            AppLog.warnMessage(StringDecoder
                    .decodeString("") + level + StringDecoder
                    .decodeString("") + e.getMessage());
            // The recursive call is the retry; the return keeps the original exception from also
            // being thrown after the retry finishes.
            if (e instanceof IOException && ServerManager.switchServer(
                    StringDecoder.decodeString(""), server)) {
                AppLog.warnMessage(StringDecoder
                        .decodeString("") + level + StringDecoder
                        .decodeString("") + server + StringDecoder
                        .decodeString("") + ServerManager.getServer(
                        StringDecoder.decodeString("")));
                uploadLog(logContent, level);
                return;
            }
            throw e;
        }
    }
}
