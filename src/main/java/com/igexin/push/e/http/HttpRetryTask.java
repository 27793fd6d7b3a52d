/*
 * Runs one HttpRequest with up to three attempts, signing each call with headers and encrypting
 * any body before sending. execute validates the request and gzips any non-empty body once. Each
 * attempt then calls fetch or fetchWithBody, which configure the shared connection, add signed
 * headers, read a 200 reply with readResponse and pass it to buildResult. buildResult returns the
 * raw reply, or, when request.encrypted is set, checks reply headers, decrypts the reply and
 * verifies a signature. The first attempt that yields data delivers it to onData and stops; after
 * three attempts without data, onError is called instead of throwing.
 */
package com.igexin.push.e.http;

import android.os.Process;

import app.text.StringDecoder;
import app.util.LogMessages;
import com.igexin.logging.LogFacade;
import com.igexin.task.scheduler.Task;
import com.igexin.net.ByteUtils;
import com.igexin.push.config.PushConfig2;
import com.igexin.push.core.LogTags;
import com.igexin.push.util.CryptoUtils2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpRetryTask extends Task {

    // ====================== 常量 ======================

    public static final int TASK_ID = -2147483638;

    /** 最大重试次数 */
    public static final int MAX_RETRY = 3;

    /** 连接/读取超时，毫秒 */
    public static final int TIMEOUT_MS = 20000;

    public static final String TAG = StringDecoder.decodeString("");

    // ====================== 可变状态 ======================

    public HttpRequest       request;
    /**
     * Holds only the current attempt's connection; each fetch overwrites it, and its finally block
     * disconnects and nulls it.
     */
    public HttpURLConnection connection;

    // ====================== 构造方法 ======================

    /**
     * 创建一个带重试的 HTTP 请求任务
     *
     * @param request 待执行的 HTTP 请求对象
     */
    public HttpRetryTask(HttpRequest request) {
        super(0);
        this.request = request;
    }

    /** 封装单次请求结果及响应数据 */
    public final class HttpResult {
        /**
         * finished is set on encryption or verification failures, and data is set on success;
         * execute counts any result without data as a failed attempt whatever finished holds, so
         * finished only changes what is logged.
         */
        public boolean finished;
        public byte[]  data;

        public HttpResult(boolean finished, byte[] data) {
            this.finished = finished;
            this.data     = data;
        }
    }

    // ====================== 核心逻辑 ======================

    private HttpResult fetch(String url) {
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(StringDecoder.decodeString(""));
            connection.setDoInput(true);
            // The headers are signed over an empty body because this path sends none.
            addHeaders(connection, null);

            // A non-200 reply or a read error gives finished false with no data, which execute
            // counts as a failed attempt.
            byte[] res = readResponse(connection);
            if (res == null) {
                return new HttpResult(false, null);
            }
            return buildResult(connection, res);
        } catch (Throwable e) {
            LogFacade.debug(LogTags.HTTP);
            return new HttpResult(false, null);
        } finally {
            disconnect();
        }
    }

    /**
     * 带请求体的请求：请求体经 {@link #decodeResponse(byte[], HttpURLConnection)} 处理后发送
     */
    private HttpResult fetchWithBody(String url, byte[] body) {
        DataOutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod(StringDecoder.decodeString(""));
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // The headers are computed from the gzipped plaintext body before encryption, so the
            // signature covers the unencrypted bytes.
            addHeaders(connection, body);

            // decodeResponse encrypts the body. It reads request headers, which HttpURLConnection
            // refuses once connected, so it must run before connect below. A null result ends this
            // attempt without sending anything.
            byte[] encrypted = decodeResponse(body, connection);
            if (encrypted == null) {
                return new HttpResult(true, null);
            }

            connection.connect();
            out = new DataOutputStream(connection.getOutputStream());
            out.write(encrypted, 0, encrypted.length);
            out.flush();

            byte[] res = readResponse(connection);
            if (res == null) {
                return new HttpResult(false, null);
            }
            return buildResult(connection, res);
        } catch (Throwable e) {
            LogFacade.debug(LogTags.HTTP);
            return new HttpResult(false, null);
        } finally {
            ByteUtils.closeQuietly(out);
            disconnect();
        }
    }

    // ====================== 请求头与响应解密 ======================

    public static void addHeaders(HttpURLConnection c, byte[] data) throws Exception {
        if (c == null) return;

        // A null body is signed as an empty array, so body-less calls still get a signature
        // header.
        byte[] body = (data == null) ? new byte[0] : data;

        c.addRequestProperty(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        byte[] seed = CryptoUtils2.getSeedBytes();
        c.addRequestProperty(StringDecoder.decodeString(""), new String(seed));
        c.addRequestProperty(StringDecoder.decodeString(""), CryptoUtils2.buildEncodedKeyInfo());
        // The same timestamp string is sent in one header and fed into the signature, so both
        // headers come from this single value.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String sig = CryptoUtils2.encodeWithDigest(timestamp, body);
        c.addRequestProperty(StringDecoder.decodeString(""), timestamp);
        c.addRequestProperty(StringDecoder.decodeString(""), sig);
    }

    /**
     * 数据回调；忽略回调抛出的异常
     */
    private void deliver(byte[] data) {
        // Exceptions from onData are swallowed, so a failing callback triggers neither onError nor
        // another attempt; execute returns right after this call.
        try {
            request.onData(data);
        } catch (Exception e) {
        }
    }

    /**
     * 从 connection 中读取响应字节；200 返回数据，其他或出错返回 {@code null}
     */
    public static byte[] readResponse(HttpURLConnection c) throws Exception {
        byte[] result = null;
        InputStream   in   = null;
        ByteArrayOutputStream out = null;
        try {
            // getInputStream throws for error statuses such as 404 or 500, so those return null
            // here before the status check is reached.
            try {
                in = c.getInputStream();
            } catch (Exception e) {
                LogFacade.debug(LogTags.HTTP);
                return null;
            }
            out = new ByteArrayOutputStream();
            // Only 200 counts; any other status also returns null.
            if (c.getResponseCode() != 200) {
                return null;
            }
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            result = out.toByteArray();
        } catch (Exception e) {
            LogFacade.debug(LogTags.HTTP);
            return null;
        } finally {
            // Only the input stream is closed here; the caller disconnects the connection.
            ByteUtils.closeQuietly(in);
        }
        return result;
    }

    /**
     * 对请求体加密；请求头含密钥时返回密文，否则返回 {@code null}
     */
    public static byte[] decodeResponse(byte[] data, HttpURLConnection c) {
        try {
            // Encryption needs a specific request header already set on the connection; without it
            // the method returns null and fetchWithBody drops the attempt.
            boolean encrypted = c.getRequestProperties().containsKey(StringDecoder.decodeString(""));
            if (!encrypted) return null;

            String encodedKey = c.getRequestProperty(StringDecoder.decodeString(""));
            if (encodedKey == null) return null;

            // The AES key is the digest of that header value's bytes, and buildResult derives the
            // reply key the same way from a response header.
            byte[] key = CryptoUtils2.digest3(encodedKey.getBytes());
            return CryptoUtils2.encryptAes(data, key);
        } catch (Throwable e) {
            LogFacade.debug(LogTags.HTTP);
            LogFacade.debug(LogTags.HTTP);
            LogFacade.writeFile(LogMessages.appendError(e, new StringBuilder(StringDecoder.decodeString(""))), new Object[0]);
        }
        return null;
    }

    /**
     * 根据请求类型与返回头做校验，构建 {@link HttpResult}
     */
    private HttpResult buildResult(HttpURLConnection c, byte[] data) {
        try {
            // With encryption off, the reply bytes are returned unchanged and all header checks
            // are skipped.
            if (!isEncrypted()) {
                return new HttpResult(false, data);
            }
            // Each check from here on returns finished true with no data when it fails: this
            // header must match an expected value, and the key and signature headers must be
            // present.
            String token = c.getHeaderField(StringDecoder.decodeString(""));
            if (token == null || !token.equals(StringDecoder.decodeString(""))) {
                LogFacade.debug(LogTags.HTTP);
                LogFacade.debug(LogTags.HTTP);
                LogFacade.writeFile(StringDecoder.decodeString("").concat(String.valueOf(token)), new Object[0]);
                return new HttpResult(true, null);
            }

            String encodedKey = c.getHeaderField(StringDecoder.decodeString(""));
            if (encodedKey == null) {
                LogFacade.debug(LogTags.HTTP);
                LogFacade.debug(LogTags.HTTP);
                LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
                return new HttpResult(true, null);
            }

            String signature = c.getHeaderField(StringDecoder.decodeString(""));
            if (signature == null) {
                LogFacade.debug(LogTags.HTTP);
                LogFacade.debug(LogTags.HTTP);
                LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
                return new HttpResult(true, null);
            }

            // The key header is digested into the AES key and the body is decrypted; a digest of
            // the key header and the plaintext is then recomputed, and only an exact match with
            // the signature header lets the plaintext through.
            byte[] key   = CryptoUtils2.digest3(encodedKey.getBytes());
            byte[] plain = CryptoUtils2.decryptAes(data, key);
            String mac   = CryptoUtils2.encodeWithDigest(encodedKey, plain);

            if (mac == null || !mac.equals(signature)) {
                LogFacade.debug(LogTags.HTTP);
                LogFacade.debug(LogTags.HTTP);
                LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
                return new HttpResult(true, null);
            }
            return new HttpResult(false, plain);
        } catch (Throwable e) {
            LogFacade.debug(LogTags.HTTP);
            LogFacade.debug(LogTags.HTTP);
            LogFacade.writeFile(LogMessages.appendError(e, new StringBuilder(StringDecoder.decodeString(""))), new Object[0]);
        }
        // Reached only when a step above throws, such as a failed decryption, and reported like
        // the other verification failures.
        return new HttpResult(true, null);
    }

    // ====================== 连接管理 ======================

    private HttpURLConnection openRequest(String url) throws Exception {
        // Configures the same body-less connection as fetch and stores it in connection, but
        // neither reads nor disconnects, so the caller must close it.
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestMethod(StringDecoder.decodeString(""));
        connection.setDoInput(true);
        addHeaders(connection, null);
        return connection;
    }

    /**
     * Configures the body connection as fetchWithBody does, without encrypting or sending; the
     * caller must write the body and disconnect.
     */
    private HttpURLConnection openRequestWithBody(String url, byte[] data) throws Exception {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestMethod(StringDecoder.decodeString(""));
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestProperty(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        addHeaders(connection, data);
        return connection;
    }

    /**
     * 安全断开连接
     */
    private void disconnect() {
        if (connection != null) {
            try {
                connection.disconnect();
                // Nulling the field after disconnect means repeated calls from release and the
                // fetch finally blocks do nothing.
                connection = null;
            } catch (Exception e) {
            }
        }
    }

    // ====================== Task 回调覆写 ======================

    /**
     * 执行体：校验 → 最多重试 {@value #MAX_RETRY} 次 → 异常回调
     */
    @Override
    public final void execute() throws Exception {
        super.execute();
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // Same limit as HttpRequestTask: bodies longer than MAX_BODY_KB * 1024 bytes are rejected,
        // measured before gzip. An invalid request returns without calling onError.
        if (request == null || request.url == null
                || (request.data != null && request.data.length > PushConfig2.MAX_BODY_KB * 1024)) {
            disconnect();
            LogFacade.debug(LogTags.HTTP);
            LogFacade.debug(LogTags.HTTP);
            LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
            return;
        }

        LogFacade.debug(LogTags.HTTP);

        // Compression runs once, before the loop, and replaces request.data, so every attempt
        // sends the same gzipped bytes; an empty array is left unchanged.
        if (request.data != null && request.data.length > 0) {
            request.data = ByteUtils.gzip(request.data);
        }

        // Attempts run back to back with no delay; i takes the values 0, 1 and 2 for a MAX_RETRY
        // of 3.
        for (int i = 0; i < MAX_RETRY; i++) {
            byte[] body = request.data;
            HttpResult result = (body == null)
                    ? fetch(request.url)
                    : fetchWithBody(request.url, body);

            LogFacade.debug(LogTags.HTTP);

            // A finished result only logs and does not stop the loop, so a verification failure is
            // still retried.
            if (result.finished) {
                LogFacade.debug(LogTags.HTTP);
            } else if (result.data != null) {
                deliver(result.data);
                return;
            }
            // When the third attempt fails (i == 2), onError receives a new exception; unlike
            // HttpRequestTask, nothing is thrown, so execute ends normally.
            if (i == MAX_RETRY - 1) {
                request.onError(new Exception(StringDecoder.decodeString("")));
                LogFacade.debug(LogTags.HTTP);
            }
        }
    }

    /** @return 任务标识 */
    @Override
    public final int getTaskId() {
        return TASK_ID;
    }

    @Override
    public final void release() {
        disconnect();
    }

    @Override
    public final void afterExecute() {
    }

    /**
     * request is non-null here because execute returns early when it is null.
     */
    private boolean isEncrypted() {
        return request.encrypted;
    }
}
