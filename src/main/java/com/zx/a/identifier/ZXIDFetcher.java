/*
 * Requests an identifier from the remote service in one synchronous call. It builds the headers,
 * encrypts a JSON payload with a freshly generated key, executes the request through RealCall, and
 * decrypts one response field to extract the result string. Each call replaces the static
 * secretKey and then uses it to decrypt its own response.
 */
package com.zx.a.identifier;

import android.util.Base64;

import app.text.StringDecoder;
import app.util.LogMessages;

import javax.crypto.SecretKey;

import org.json.JSONObject;

public class ZXIDFetcher {

   public static SecretKey secretKey;

   public static String fetchRemoteId(String data) throws Exception {
      HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder();
      // After generateKey receives this array and the token's first segment, the array's contents
      // are Base64-encoded without wrapping and passed to fillHeaders as the key header.
      byte[] keyBytes = new byte[16];
      secretKey = CryptoUtils.generateKey(keyBytes, SdkState.firstSegment(SdkState.deviceToken));
      RequestInfoHelper.fillHeaders(builder, Base64.encodeToString(keyBytes, 2));
      HttpRequest.HttpRequestBuilder request = builder.url(StringDecoder.decodeString(""));
      request.method = StringDecoder.decodeString("");
      MediaType2 mediaType = MediaType2.parseOrNull(StringDecoder.decodeString(""));
      JSONObject payload = new JSONObject();
      JSONObject identity = new JSONObject();
      String token = SdkState.firstSegment(SdkState.deviceToken);
      identity.put(StringDecoder.decodeString(""), token);
      String userId = SdkState.userId;
      identity.put(StringDecoder.decodeString(""), userId);
      payload.put(StringDecoder.decodeString(""), identity);
      JSONObject content = new JSONObject();
      content.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
      content.put(StringDecoder.decodeString(""), data);
      // Seconds since the epoch, as a string; e.g. 1700000000123 ms becomes "1700000000".
      String timestamp = "" + System.currentTimeMillis() / 1000L;
      content.put(StringDecoder.decodeString(""), timestamp);
      payload.put(StringDecoder.decodeString(""), content);
      // The payload JSON is encrypted with secretKey through encryptGcm, Base64-encoded without
      // wrapping, and sent with the parsed media type, which parseOrNull may leave null.
      request.body = RequestBody2.create(mediaType,
         Base64.encodeToString(CryptoUtils.encryptGcm(payload.toString(), secretKey, StringDecoder.decodeString("")), 2));
      request.tag = StringDecoder.decodeString("");
      ClientConfig client = RequestInfoHelper.client;
      HttpRequest httpRequest = new HttpRequest(builder);
      HttpResponse2 response = new RealCall(client, httpRequest).execute();
      // Any status other than 200 raises a RuntimeException whose message includes two response
      // headers.
      if (response.code != 200) {
         String firstHeader = response.header(StringDecoder.decodeString(""));
         String secondHeader = response.header(StringDecoder.decodeString(""));
         throw new RuntimeException(LogMessages.appendFourDecoded("", new StringBuilder(), firstHeader,
            "", secondHeader));
      }

      String responseText = response.body.readString();
      // The response must be JSON with a Base64 string field. That field is decoded, decrypted
      // with the same key and parsed again, and one string field is returned. A missing field
      // raises JSONException.
      String decrypted = CryptoUtils.decryptGcm(Base64.decode(new JSONObject(responseText).getString(StringDecoder.decodeString("")), 2), secretKey,
         StringDecoder.decodeString(""));
      return new JSONObject(decrypted).getString(StringDecoder.decodeString(""));
   }
}
