/*
 * Builds the metadata sent with requests to the identifier service. It produces JSON describing
 * the device, the host app, SDK settings, the stored ID record and environment state. It also
 * fills HTTP headers, two of which carry JSON objects encoded as Base64. fillHeaders calls
 * buildAppInfo and buildSystemInfo, and buildFullInfo extends buildSystemInfo. Most builders read
 * static fields of SdkState, which must be populated first. The embedded certificate string is
 * turned into an X509Certificate by wrapping it in separator lines before parsing.
 */
package com.zx.a.identifier;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import app.text.StringDecoder;

import com.zx.module.annotation.Java2C;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestInfoHelper {
    /**
     * Shared HTTP client configuration that ZXIDFetcher passes to RealCall; it is assigned
     * elsewhere.
     */
    public static ClientConfig client;
    /**
     * One-element array; loadCertificate reads only index 0.
     */
    public static final String[] certificates = {StringDecoder.decodeString("")};

    // Wraps the non-blank lines of the text (each without its last five characters) between separator blocks.
    public static String formatPayload(String payload) {
      StringBuffer result = new StringBuffer();
      // The header is five separator pieces, six decoded fragments and five more separator pieces,
      // followed by a newline before the body.
      appendSeparator(result);
      result.append(StringDecoder.decodeString(""));
      result.append(StringDecoder.decodeString(""));
      result.append(StringDecoder.decodeString(""));
      result.append(StringDecoder.decodeString(""));
      result.append(StringDecoder.decodeString(""));
      result.append(StringDecoder.decodeString(""));
      appendSeparator(result);
      result.append("\n");
      StringBuilder body = new StringBuilder();

      try {
         // The payload is encoded to bytes and decoded back, each time with a charset named by a
         // decoded string, then read line by line.
         BufferedReader reader = new BufferedReader(
            new InputStreamReader(
               new ByteArrayInputStream(payload.getBytes(Charset.forName(StringDecoder.decodeString(""))))
               ,
               Charset.forName(StringDecoder.decodeString(""))
            )
         );

         while (true) {
            String line = reader.readLine();
            if (line == null) {
               break;
            }
            // A trimmed-non-empty line shorter than five characters makes substring throw. The
            // catch below logs that, and the body keeps only the lines already appended. Kept
            // lines are joined with no newline, e.g. "ABCDEFGHIJ" contributes "ABCDE".
            if (!line.trim().equals("")) {
               body.append(line.substring(0, line.length() - 5));
            }
         }
      } catch (Exception exception) {
         Logger2.logException(exception);
      }

      result.append(body.toString());
      result.append("\n");
      // The footer mirrors the header layout, and the result ends with a newline.
      appendSeparator(result);
      result.append(StringDecoder.decodeString(""));
      result.append(StringDecoder.decodeString(""));
      result.append(StringDecoder.decodeString(""));
      result.append(StringDecoder.decodeString(""));
      result.append(StringDecoder.decodeString(""));
      result.append(StringDecoder.decodeString(""));
      appendSeparator(result);
      return result.append("\n").toString();
   }

    /**
     * Returns a flat JSON object: a constant entry, the package name, the default locale's country
     * and language, Build.MODEL, and two values read through SystemUtil2. On JSONException, the
     * error is logged and the partly filled object is returned.
     */
    public static JSONObject buildDeviceInfo() {
      JSONObject info = new JSONObject();

      try {
         info.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
         info.put(StringDecoder.decodeString(""), SdkState.packageName);
         info.put(StringDecoder.decodeString(""), Locale.getDefault().getCountry());
         info.put(StringDecoder.decodeString(""), Locale.getDefault().getLanguage());
         info.put(StringDecoder.decodeString(""), Build.MODEL);
         info.put(StringDecoder.decodeString(""), SystemUtil2.readSystemValue());
         info.put(StringDecoder.decodeString(""), SystemUtil2.readSystemProperty(StringDecoder.decodeString("")));
      } catch (JSONException exception) {
         Logger2.logError(
            MessageBuilder.createMessage(StringDecoder.decodeString(""))
               .append(exception.getMessage())
               .toString()
         );
      }

      return info;
   }

    /**
     * Starts from buildSystemInfo and nests two objects. The first holds a fixed 0 entry plus the
     * ID, version and status of the IdentityStore singleton's record. The second holds the
     * EnvironmentState singleton's status, detail and timestamp.
     */
    public static JSONObject buildFullInfo() {
      JSONObject info = buildSystemInfo();

      try {
         // Only JSONException is caught by the outer try, so any other exception while reading the
         // record escapes to the caller.
         IdRecord record = IdentityStore.SingletonHolder.instance.record;
         JSONObject recordInfo = new JSONObject();
         String firstKey = StringDecoder.decodeString("");
         Context context = SdkState.appContext;
         recordInfo.put(firstKey, 0);
         recordInfo.put(StringDecoder.decodeString(""), record.getId());
         recordInfo.put(StringDecoder.decodeString(""), record.getVersion());
         recordInfo.put(StringDecoder.decodeString(""), record.getStatus());
         info.put(StringDecoder.decodeString(""), recordInfo);
         String stateKey = StringDecoder.decodeString("");
         EnvironmentState state = EnvironmentState.SingletonHolder.instance;
         JSONObject stateInfo = new JSONObject();

         // This inner catch accepts any exception, so a failure while reading state still stores
         // the record object and a partial state object.
         try {
            stateInfo.put(StringDecoder.decodeString(""), state.status);
            stateInfo.put(StringDecoder.decodeString(""), state.detail);
            stateInfo.put(StringDecoder.decodeString(""), state.timestamp);
         } catch (Exception exception) {
            Logger2.logException(exception);
         }

         info.put(stateKey, stateInfo);
      } catch (JSONException exception) {
         Logger2.logError(
            MessageBuilder.createMessage(StringDecoder.decodeString(""))
               .append(exception.getMessage())
               .toString()
         );
      }

      return info;
   }

    /**
     * Collects the package name, a hex digest of the app's signing certificates and the metadata
     * channel. It throws JSONException because the puts outside the try are not guarded.
     */
    public static JSONObject buildAppInfo() throws JSONException {
      JSONObject info = new JSONObject();
      String packageName = SdkState.packageName;
      info.put(StringDecoder.decodeString(""), packageName);
      String signatureHash = StringDecoder.decodeString("");

      try {
         // Each pass overwrites signatureHash, so with several signatures only the last one's
         // digest is kept. With no signatures, the initial decoded default stays.
         for (Signature signature : ErrorResolver.getSignatures(SdkState.appContext, SdkState.packageName)) {
            String algorithm = StringDecoder.decodeString("");
            byte[] signatureBytes = signature.toByteArray();
            String fallback = StringDecoder.decodeString("");

            try {
               MessageDigest digest = MessageDigest.getInstance(algorithm);
               if (digest != null) {
                  byte[] hash = digest.digest(signatureBytes);
                  StringBuilder hex = new StringBuilder();

                  for (byte value : hash) {
                     // OR-ing 256 makes a three-digit hex string, so substring(1,3) gives exactly
                     // two lowercase digits. For byte -1: 255|256 is 0x1ff, giving "ff". For byte
                     // 10: 0x10a, giving "0a".
                     hex.append(Integer.toHexString(value & 255 | 256).substring(1, 3));
                  }

                  signatureHash = hex.toString();
                  // continue skips the fallback below, which is reached only when the algorithm is
                  // unavailable or the digest is null.
                  continue;
               }
            } catch (NoSuchAlgorithmException exception) {
               Logger2.logException(exception);
            }

            signatureHash = fallback;
         }
      } catch (Exception exception) {
         Logger2.logException(exception);
      }

      info.put(StringDecoder.decodeString(""), signatureHash);
      String channel = SdkState.metaChannel;
      info.put(StringDecoder.decodeString(""), channel);
      return info;
   }

    /**
     * Fills the builder's header map in order: the first segment of the device token, the user ID
     * (empty string when null), Base64 app info, Base64 system info, one constant header, and the
     * caller's key.
     */
    public static void fillHeaders(HttpRequest.HttpRequestBuilder builder, String key) {
      String token = SdkState.firstSegment(SdkState.deviceToken);
      builder.headers.put(StringDecoder.decodeString(""), token);
      String userIdHeader = StringDecoder.decodeString("");
      String userId = SdkState.userId;
      if (userId == null) {
         userId = "";
      }

      builder.headers.put(userIdHeader, userId);

      try {
         // Flag 2 is Base64.NO_WRAP, so the header values contain no line breaks. If app info
         // fails, the system info header is skipped. The two headers after the catch are set
         // either way.
         String appInfo = Base64.encodeToString(buildAppInfo().toString().getBytes(StandardCharsets.UTF_8), 2);
         Logger2.logVerbose(StringDecoder.decodeString("") + appInfo);
         builder.headers.put(StringDecoder.decodeString(""), appInfo);
         String systemInfo = Base64.encodeToString(buildSystemInfo().toString().getBytes(StandardCharsets.UTF_8), 2);
         Logger2.logVerbose(StringDecoder.decodeString("") + systemInfo);
         builder.headers.put(StringDecoder.decodeString(""), systemInfo);
      } catch (Exception exception) {
         Logger2.logError(
            MessageBuilder.createMessage(StringDecoder.decodeString(""))
               .append(exception.getMessage())
               .toString()
         );
      }

      builder.headers.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
      builder.headers.put(StringDecoder.decodeString(""), key);
   }

    /**
     * Appends the same decoded fragment five times.
     */
    public static void appendSeparator(StringBuffer buffer) {
      for (int i = 0; i < 5; ++i) {
         buffer.append(StringDecoder.decodeString(""));
      }
   }

    /**
     * Native method with no Java body that yields an SSLSocketFactory. It may throw certificate,
     * key store, I/O or TLS setup exceptions.
     */
    @Java2C.Method2C
    public static native SSLSocketFactory c() throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException;

    /**
     * Reads SDK settings from SdkState. The secret seed is added only when channelName equals a
     * fixed decoded value; TextUtils.equals also treats two nulls as equal. The CPU ABI comes from
     * Build.CPU_ABI.
     */
    public static JSONObject buildSystemInfo() {
      JSONObject info = new JSONObject();

      try {
         info.put(StringDecoder.decodeString(""), SdkState.idfpKey);
         info.put(StringDecoder.decodeString(""), SdkState.serverUrl);
         String expectedChannel = StringDecoder.decodeString("");
         String channel = SdkState.channelName;
         boolean matches = TextUtils.equals(expectedChannel, channel);
         if (matches) {
            info.put(StringDecoder.decodeString(""), SdkState.secretSeed);
         }

         info.put(StringDecoder.decodeString(""), SdkState.apiKey);
         info.put(StringDecoder.decodeString(""), Build.CPU_ABI);
      } catch (JSONException exception) {
         Logger2.logError(
            MessageBuilder.createMessage(StringDecoder.decodeString(""))
               .append(exception.getMessage())
               .toString()
         );
      }

      return info;
   }

    /**
     * Wraps certificates[0] with formatPayload and parses the result with a CertificateFactory
     * whose type is a decoded string. The bytes use the platform default charset.
     */
    public static X509Certificate loadCertificate() throws CertificateException {
      return (X509Certificate)CertificateFactory.getInstance(StringDecoder.decodeString("")).generateCertificate(
         new ByteArrayInputStream(formatPayload(certificates[0]).getBytes())
      );
   }
}
