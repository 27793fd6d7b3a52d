/*
 * Builds HTTP requests on HttpURLConnection and returns each response body as a byte array.
 * Parameter maps become URL-encoded query strings through buildQueryString. For GET requests that
 * string is appended to the URL by buildUrl. For form posts it is written as the body through
 * postBytes. Multipart posts write each string field and each ImageFile part behind a boundary
 * marker, filling in a missing file name and sniffing a missing mime type from the file's first
 * bytes. Every request path configures its connection in openConnection and reads the result
 * through readResponse; openGetConnection leaves reading and disconnecting to its caller.
 */
package com.igexin.push.util;

import android.text.TextUtils;

import app.text.StringDecoder;
import app.util.LogMessages;
import com.igexin.logging.LogFacade;
import com.igexin.push.core.LogTags;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class HttpHelper {
  /**
   * Default connect and read timeout in milliseconds (30 seconds), applied in openConnection; the
   * request methods then replace it with their own arguments.
   */
  public static final int TIMEOUT = 30 * 1000;
  /**
   * Compared with the method in openConnection to decide whether the connection accepts a request
   * body.
   */
  public static final String POST_METHOD = StringDecoder.decodeString("");
  public static final String GET_METHOD = StringDecoder.decodeString("");
  public static final String USER_AGENT = StringDecoder.decodeString("");
  /**
   * Fallback for parseCharset and buildQueryString, and the charset used by every *Default method.
   */
  public static final String DEFAULT_CHARSET = StringDecoder.decodeString("");
  public static final String TAG = HttpHelper.class.getName();

  /**
   * Decodes the whole stream with the given charset in chunks of 256 chars. The finally block
   * closes the input stream whether decoding succeeds or throws. An unknown charset name throws
   * UnsupportedEncodingException.
   */
  public static String readStream(InputStream inputStream, String charset) throws Exception {
    try {
      BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset));
      StringWriter writer = new StringWriter();
      char[] buffer = new char[256];
      int n;
      while ((n = reader.read(buffer)) > 0) {
        writer.write(buffer, 0, n);
      }
      return writer.toString();
    } finally {
      if (inputStream != null) {
        inputStream.close();
      }
    }
  }

  /**
   * Splits the header into parts and takes the value after the first separator in the first
   * trimmed part that starts with the prefix. The split limit of 2 keeps any later separators
   * inside the value. Returns DEFAULT_CHARSET for an empty header, when no part matches, or when
   * the matching part has an empty value. It stops at the first match even if that match is empty.
   */
  public static String parseCharset(String contentType) {
    String charset = DEFAULT_CHARSET;
    if (TextUtils.isEmpty(contentType)) {
      return charset;
    }
    String[] headerParts = contentType.split(StringDecoder.decodeString(""));
    for (String part : headerParts) {
      part = part.trim();
      if (part.startsWith(StringDecoder.decodeString(""))) {
        String[] charsetParts = part.split(StringDecoder.decodeString(""), 2);
        if ((charsetParts.length == 2) && !TextUtils.isEmpty(charsetParts[1])) {
          charset = charsetParts[1].trim();
        }
        break;
      }
    }
    return charset;
  }

  /**
   * Returns null for a null or empty map, and postForm and buildUrl both handle that null. If
   * every entry is skipped, the result is an empty string instead. Names are appended raw and
   * values are URL-encoded. For example, entries a=1, b=(empty) and c="x y" yield two pairs with
   * one separator, and c's value is encoded as x+y.
   */
  public static String buildQueryString(Map<String, String> params, String charset)
      throws Exception {
    if ((params == null) || params.isEmpty()) {
      return null;
    }

    if (TextUtils.isEmpty(charset)) {
      charset = DEFAULT_CHARSET;
    }
    StringBuilder builder = new StringBuilder();
    boolean first = true;
    Set<Map.Entry<String, String>> entries = params.entrySet();
    String name;
    String value;
    for (Map.Entry<String, String> entry : entries) {
      name = entry.getKey();
      value = entry.getValue();
      // Entries with an empty name or value are skipped
      if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
        // The first flag puts a separator only between pairs that were actually written, so
        // skipped entries leave no stray separator.
        if (first) {
          first = false;
        } else {
          builder.append(StringDecoder.decodeString(""));
        }
        builder.append(name).append(StringDecoder.decodeString(""));
        builder.append(URLEncoder.encode(value, charset));
      }
    }
    return builder.toString();
  }

  /**
   * Only configures the connection; the network connect happens later, when the caller gets the
   * output or input stream.
   */
  public static HttpURLConnection openConnection(URL url, String method, String contentType)
      throws Exception {
    LogFacade.debug(LogTags.HTTP_REQUEST);
    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
    conn.setRequestMethod(method);
    conn.setDoInput(true);
    // Output is enabled only for POST_METHOD, so a GET connection never opens a request body.
    conn.setDoOutput(POST_METHOD.equals(method));
    conn.setConnectTimeout(TIMEOUT);
    conn.setReadTimeout(TIMEOUT);
    conn.setRequestProperty(StringDecoder.decodeString(""), USER_AGENT);
    conn.setRequestProperty(StringDecoder.decodeString(""), contentType);
    // The port comes from url.getPort(), which is -1 when the URL gives no explicit port.
    conn.setRequestProperty(
        StringDecoder.decodeString(""), url.getHost() + StringDecoder.decodeString("") + url.getPort());
    return conn;
  }

  /**
   * The URL is parsed first, so a malformed urlString throws before any query is added. A null or
   * empty query returns it unchanged.
   */
  public static URL buildUrl(String urlString, String queryString) throws Exception {
    URL url = new URL(urlString);
    if (TextUtils.isEmpty(queryString)) {
      return url;
    }

    String urlWithQuery = null;
    String query = url.getQuery();
    // Both branches make the same calls; the joined form depends only on whether urlString ends
    // with the decoded suffix.
    if (TextUtils.isEmpty(query)) {
      if (!urlString.endsWith(StringDecoder.decodeString(""))) {
        urlWithQuery =
            LogMessages.concatThree(new StringBuilder(), urlString, "", queryString);
      } else {
        urlWithQuery = LogMessages.concatTwo(new StringBuilder(), urlString, queryString);
      }
    } else {
      if (!urlString.endsWith(StringDecoder.decodeString(""))) {
        urlWithQuery =
            LogMessages.concatThree(new StringBuilder(), urlString, "", queryString);
      } else {
        urlWithQuery = LogMessages.concatTwo(new StringBuilder(), urlString, queryString);
      }
    }
    // The combined string is parsed again, so an invalid result throws here.
    return new URL(urlWithQuery);
  }

  public static URL buildUrlWithParams(String urlString, Map<String, String> params, String charset)
      throws Exception {
    String queryString = buildQueryString(params, charset);
    URL url = buildUrl(urlString, queryString);
    return url;
  }

  /**
   * Collects the stream into a buffer that starts at 1024 bytes and grows. Any exception makes it
   * return null instead of throwing, and readResponse passes that null on. A failure while closing
   * is ignored.
   */
  public static byte[] readBytes(InputStream input) {
    BufferedInputStream bufferedInput = null;
    try {
      bufferedInput = new BufferedInputStream(input);
      int bufferSize = 1024;
      int len;
      ByteArrayOutputStream output = new ByteArrayOutputStream(bufferSize);
      byte[] temp = new byte[bufferSize];
      while ((len = bufferedInput.read(temp)) != -1) {
        output.write(temp, 0, len);
      }
      byte[] data = output.toByteArray();
      return data;
    } catch (Exception e) {
      return null;
    } finally {
      try {
        if (bufferedInput != null) {
          bufferedInput.close();
        }
      } catch (IOException e) {
        // ignored
      }
    }
  }

  /**
   * Encodes one multipart string field as prefix, key, separator and value. An unknown charset
   * throws UnsupportedEncodingException, which is an IOException.
   */
  public static byte[] buildFieldBytes(String key, String value, String charset)
      throws IOException {
    StringBuilder builder = new StringBuilder();
    builder.append(StringDecoder.decodeString(""));
    builder.append(key).append(StringDecoder.decodeString("")).append(value);
    return builder.toString().getBytes(charset);
  }

  /**
   * Opens the connection, writes the body and reads the response before the finally block closes
   * the output and disconnects. Those cleanup steps run on success and on failure.
   */
  public static byte[] postBytes(
      String urlString, String contentType, byte[] body, int connectionTimeoutMs, int readTimeoutMs)
      throws Exception {
    OutputStream output = null;
    HttpURLConnection conn = null;
    try {
      URL url = new URL(urlString);
      conn = openConnection(url, POST_METHOD, contentType);
      // These must come after openConnection, because it sets the 30-second defaults that they
      // replace.
      conn.setConnectTimeout(connectionTimeoutMs);
      conn.setReadTimeout(readTimeoutMs);
      // Getting the output stream triggers the connect, so the timeouts set above already apply to
      // it.
      output = conn.getOutputStream();
      output.write(body);
      return readResponse(conn);
    } catch (IOException e) {
      throw e;
    } finally {
      if (output != null) {
        output.close();
      }
      if (conn != null) {
        conn.disconnect();
      }
    }
  }

  public static byte[] postFormDefault(
      String urlString, Map<String, String> params, int connectionTimeoutMs, int readTimeoutMs)
      throws Exception {
    return postForm(urlString, params, DEFAULT_CHARSET, connectionTimeoutMs, readTimeoutMs);
  }

  public static byte[] requestBytes(
      String urlString,
      Map<String, String> params,
      int connectionTimeoutMs,
      int readTimeoutMs,
      String charset)
      throws Exception {
    HttpURLConnection conn = openGetConnection(urlString, params, connectionTimeoutMs, readTimeoutMs, charset);
    try {
      return readResponse(conn);
    } catch (Exception e) {
      throw e;
    } finally {
      if (conn != null) {
        conn.disconnect();
      }
    }
  }

  /**
   * The content type is a decoded prefix followed by the charset name. A null query string from an
   * empty map is sent as a zero-length body.
   */
  public static byte[] postForm(
      String urlString,
      Map<String, String> params,
      String charset,
      int connectionTimeoutMs,
      int readTimeoutMs)
      throws Exception {
    String contentType = StringDecoder.decodeString("") + charset;
    String queryString = buildQueryString(params, charset);
    byte[] body = (queryString != null) ? queryString.getBytes(charset) : new byte[0];
    return postBytes(urlString, contentType, body, connectionTimeoutMs, readTimeoutMs);
  }

  public static byte[] postMultipartDefault(
      String urlString,
      Map<String, String> params,
      Map<String, ImageFile> files,
      int connectionTimeoutMs,
      int readTimeoutMs)
      throws Exception {
    // Without files the request falls back to a plain form post, so a multipart body is built only
    // when there is at least one file.
    if ((files == null) || files.isEmpty()) {
      return postForm(urlString, params, DEFAULT_CHARSET, connectionTimeoutMs, readTimeoutMs);
    }
    return postMultipart(urlString, params, files, DEFAULT_CHARSET, connectionTimeoutMs, readTimeoutMs);
  }

  /**
   * params is dereferenced without a check, so callers must pass a map, even if it is empty. Each
   * string field and each file part is written after boundarySection, and one closing marker
   * follows the last part.
   */
  public static byte[] postMultipart(
      String urlString,
      Map<String, String> params,
      Map<String, ImageFile> files,
      String charset,
      int connectionTimeoutMs,
      int readTimeoutMs)
      throws Exception {
    // The current time serves as the multipart boundary
    String boundary = System.currentTimeMillis() + "";
    OutputStream output = null;
    HttpURLConnection conn = null;
    try {
      String contentType =
          StringDecoder.decodeString("") + charset + (StringDecoder.decodeString("") + boundary);
      URL url = new URL(urlString);
      conn = openConnection(url, POST_METHOD, contentType);
      conn.setConnectTimeout(connectionTimeoutMs);
      conn.setReadTimeout(readTimeoutMs);

      output = conn.getOutputStream();

      byte[] boundarySection =
          (StringDecoder.decodeString("") + boundary + "\r\n").getBytes(charset);
      byte[] stringSection;
      for (Map.Entry<String, String> entry : params.entrySet()) {
        String key = entry.getKey();
        String value = entry.getValue();
        stringSection = buildFieldBytes(key, value, charset);
        output.write(boundarySection);
        output.write(stringSection);
      }

      for (Map.Entry<String, ImageFile> entry : files.entrySet()) {
        ImageFile imageFile = entry.getValue();
        String name = entry.getKey();
        // A missing name is taken from the file on disk, but only if the file exists. It is stored
        // back on the ImageFile.
        if ((imageFile.name == null) && (imageFile.file != null) && imageFile.file.exists()) {
          imageFile.name = imageFile.file.getName();
        }
        // The map key is replaced here, so the part is labelled with the ImageFile's own name.
        name = imageFile.name;
        // Detection runs only when no mime type is set. It needs at least 10 bytes because the
        // last test reads indexes 6 to 9. The checks run in order and the first match wins: G,I,F
        // at 0 to 2; P,N,G at 1 to 3 (byte 0 is not checked); J,F,I,F at 6 to 9; B,M at 0 to 1.
        // Short or unreadable data leaves matchedMimeType null.
        if (imageFile.mimeType == null) {
          // Detect the image type from the leading magic bytes
          byte[] dataToCheck = imageFile.readData();
          String matchedMimeType = null;
          if ((dataToCheck != null) && (dataToCheck.length >= 10)) {
            if ((dataToCheck[0] == 'G') && (dataToCheck[1] == 'I') && (dataToCheck[2] == 'F')) {
              matchedMimeType = StringDecoder.decodeString("");
            } else if ((dataToCheck[1] == 'P')
                && (dataToCheck[2] == 'N')
                && (dataToCheck[3] == 'G')) {
              matchedMimeType = StringDecoder.decodeString("");
            } else if ((dataToCheck[6] == 'J')
                && (dataToCheck[7] == 'F')
                && (dataToCheck[8] == 'I')
                && (dataToCheck[9] == 'F')) {
              matchedMimeType = StringDecoder.decodeString("");
            } else if ((dataToCheck[0] == 'B') && (dataToCheck[1] == 'M')) {
              matchedMimeType = StringDecoder.decodeString("");
            }
          }
          // Each equals is called on the decoded constant, so a null matchedMimeType falls through
          // to the last branch. The result is kept on the ImageFile, so later posts of the same
          // object skip detection.
          imageFile.mimeType =
              StringDecoder.decodeString(
                  (StringDecoder.decodeString("").equals(matchedMimeType))
                      ? ""
                      : (StringDecoder.decodeString("").equals(matchedMimeType))
                          ? ""
                          : (StringDecoder.decodeString("").equals(matchedMimeType))
                              ? ""
                              : (StringDecoder.decodeString("").equals(matchedMimeType))
                                  ? ""
                                  : "");
        }
        String fileType = imageFile.mimeType;
        // An empty name falls back to a decoded default. The trailing blank line separates the
        // part's headers from its data.
        byte[] fileHeader =
            (StringDecoder.decodeString("")
                    + (StringDecoder.decodeString(""))
                    + (StringDecoder.decodeString(""))
                    + (TextUtils.isEmpty(name) ? StringDecoder.decodeString("") : name)
                    + (StringDecoder.decodeString(""))
                    + fileType
                    + "\r\n\r\n")
                .getBytes(charset);

        output.write(boundarySection);
        output.write(fileHeader);
        // readData is called again here, separately from the detection above. If it returns null,
        // the part is sent with a header and no data.
        byte[] fileData = imageFile.readData();
        if (fileData != null) {
          output.write(fileData);
        }
      }
      byte[] endBoundary =
          (StringDecoder.decodeString("") + boundary + StringDecoder.decodeString("")).getBytes(charset);

      // The closing marker is written once, after all parts, and only then is the response read.
      output.write(endBoundary);
      return readResponse(conn);
    } catch (Exception e) {
      throw e;
    } finally {
      if (output != null) {
        output.close();
      }
      if (conn != null) {
        conn.disconnect();
      }
    }
  }

  /**
   * Sends a raw body with a fixed content type and 10-second connect and read timeouts.
   */
  public static byte[] postRaw(String urlString, byte[] body) throws Exception {
    return postBytes(urlString, StringDecoder.decodeString(""), body, 10000, 10000);
  }

  /**
   * A non-null error stream means the server sent an error body. That text is returned as bytes in
   * the platform default charset, so callers get it in the same form as a success body.
   */
  public static byte[] readResponse(HttpURLConnection conn) throws Exception {
    InputStream errorStream = conn.getErrorStream();
    if (errorStream == null) {
      return readBytes(conn.getInputStream());
    } else {
      String errorBody = HttpHelper.readErrorBody(conn);
      return errorBody.getBytes();
    }
  }

  /**
   * Decodes the error body using the charset named in the response content type. An empty body is
   * turned into an IOException carrying the status code and message.
   */
  public static String readErrorBody(HttpURLConnection conn) throws Exception {
    String contentType = conn.getContentType();
    String charset = HttpHelper.parseCharset(contentType);
    InputStream errorStream = conn.getErrorStream();
    String errorBody = HttpHelper.readStream(errorStream, charset);
    if (TextUtils.isEmpty(errorBody)) {
      throw new IOException(
          conn.getResponseCode() + StringDecoder.decodeString("") + conn.getResponseMessage());
    }
    return errorBody;
  }

  /**
   * Builds the URL from the encoded parameters and returns a configured connection without reading
   * it. The caller must read the response and disconnect, as requestBytes and
   * requestBytesFromDefault do.
   */
  public static HttpURLConnection openGetConnection(
      String urlString,
      Map<String, String> params,
      int connectionTimeoutMs,
      int readTimeoutMs,
      String charset)
      throws Exception {
    String contentType = StringDecoder.decodeString("") + charset;
    String queryString = buildQueryString(params, charset);
    URL url = buildUrl(urlString, queryString);
    HttpURLConnection conn = openConnection(url, GET_METHOD, contentType);
    conn.setConnectTimeout(connectionTimeoutMs);
    conn.setReadTimeout(readTimeoutMs);
    return conn;
  }

  /**
   * Builds a file part header. An empty fieldName falls back to a decoded default, and the header
   * ends with the blank line that precedes the data.
   */
  public static byte[] buildFileHeader(String fieldName, String mimeType, String charset)
      throws IOException {
    String fileFieldName = StringDecoder.decodeString("");
    if (!TextUtils.isEmpty(fieldName)) {
      fileFieldName = fieldName;
    }
    StringBuilder builder = new StringBuilder();
    builder.append(StringDecoder.decodeString(""));
    builder.append(StringDecoder.decodeString(""));
    builder.append(StringDecoder.decodeString("")).append(fileFieldName);
    builder.append(StringDecoder.decodeString("")).append(mimeType).append("\r\n\r\n");
    return builder.toString().getBytes(charset);
  }

  public static byte[] requestBytesDefault(
      String urlString, Map<String, String> params, int connectionTimeoutMs, int readTimeoutMs)
      throws Exception {
    return requestBytes(urlString, params, connectionTimeoutMs, readTimeoutMs, DEFAULT_CHARSET);
  }

  /**
   * Repeats requestBytes' steps with DEFAULT_CHARSET, so its result matches requestBytesDefault.
   */
  public static byte[] requestBytesFromDefault(
      String urlString, Map<String, String> params, int connectionTimeoutMs, int readTimeoutMs)
      throws Exception {
    HttpURLConnection conn = openGetConnection(urlString, params, connectionTimeoutMs, readTimeoutMs, DEFAULT_CHARSET);
    try {
      return readResponse(conn);
    } catch (Exception e) {
      throw e;
    } finally {
      if (conn != null) {
        conn.disconnect();
      }
    }
  }
}
