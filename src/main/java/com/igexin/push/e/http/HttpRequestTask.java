/*
 * Runs one HttpRequest a single time at background thread priority, with no retry. execute rejects
 * a missing request, a missing address or an oversized body. It then makes either a body-less call
 * or a call that writes data, reading a 200 reply fully into memory. A reply goes to onData and
 * then to RequestManager2; a missing reply or any exception goes to onError and is rethrown. The
 * open connection is kept in a field so that dispose and release can disconnect it, and each
 * request path also disconnects in its finally block.
 */
package com.igexin.push.e.http;

import android.os.Process;

import app.text.StringDecoder;
import app.util.LogMessages;
import com.igexin.logging.LogFacade;
import com.igexin.task.scheduler.Task;
import com.igexin.net.RequestManager2;
import com.igexin.push.config.PushConfig2;
import com.igexin.push.core.LogTags;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequestTask extends Task {

    // ====================== 常量 ======================

    public static final int TASK_ID = -2147483639;

    /** 连接/读取超时，毫秒 */
    public static final int TIMEOUT_MS = 20000;

    /** 当前请求持有的 connection */
    public HttpURLConnection connection;
    public static final String EMPTY = "";

    // ====================== 请求 ======================

    /** 待执行的 HTTP 请求，由构造方法注入 */
    public HttpRequest request;

    // ====================== 构造方法 ======================

    /**
     * 创建一个 HTTP 请求任务
     *
     * @param request 待执行的 HTTP 请求对象
     */
    public HttpRequestTask(HttpRequest request) {
        super(0);
        this.request = request;
    }

    // ====================== 核心方法 ======================

    /**
     * 不带请求体的请求，返回响应字节数组；失败返回 {@code null}
     */
    private byte[] httpRequest(String url) {
        InputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            URL u = new URL(url);
            connection = (HttpURLConnection) u.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(StringDecoder.decodeString(""));
            connection.setDoInput(true);

            in = connection.getInputStream();
            out = new ByteArrayOutputStream();

            // getInputStream above sends the request, and a status of 400 or above makes it throw,
            // which the catch turns into null; this check therefore catches the remaining non-200
            // statuses.
            if (connection.getResponseCode() != 200) {
                return null;
            }
            // Reads in 1024-byte chunks until -1; a 2500-byte reply takes reads of 1024, 1024 and
            // 452 bytes.
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();

        } catch (Exception ignore) {
            // 请求失败记录日志后返回 null
            LogFacade.debug(LogTags.HTTP);
        } finally {
            // Each close is wrapped on its own, so a failure closing one stream does not skip
            // closing the other or the disconnect.
            try {
                if (in != null) in.close();
            } catch (Exception ignore) {
            }
            try {
                if (out != null) out.close();
            } catch (Exception ignore) {
            }
            disconnect();
        }
        return null;
    }

    /**
     * 带请求体的请求，返回响应字节数组；失败返回 {@code null}
     */
    private byte[] httpRequestWithBody(String url, byte[] body) {
        DataOutputStream out = null;
        InputStream in = null;
        ByteArrayOutputStream output = null;
        byte[] response = null;
        try {
            URL u = new URL(url);
            connection = (HttpURLConnection) u.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod(StringDecoder.decodeString(""));
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // The connection is opened before the write, and the body is fully written and flushed
            // before getResponseCode, which waits for the reply to that body.
            connection.connect();

            out = new DataOutputStream(connection.getOutputStream());
            // body is non-null here because execute takes this path only when request.data is not
            // null.
            out.write(body, 0, body.length);
            out.flush();

            if (connection.getResponseCode() != 200) {
                return null;
            }
            in = connection.getInputStream();
            output = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                output.write(buf, 0, n);
            }
            response = output.toByteArray();
            return response;

        } catch (Exception ignore) {
            // 请求失败记录日志后返回 null
            LogFacade.debug(LogTags.HTTP);
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception ignore) {
            }
            try {
                if (in != null) in.close();
            } catch (Exception ignore) {
            }
            try {
                if (output != null) output.close();
            } catch (Exception ignore) {
            }
            disconnect();
        }
        return null;
    }

    /**
     * 安全断开连接
     */
    private void disconnect() {
        // Both request paths, dispose and release all route through here; nulling the field after
        // disconnect leaves later calls with nothing to close.
        if (connection != null) {
            try {
                connection.disconnect();
                connection = null;
            } catch (Exception ignore) {
            }
        }
    }

    // ====================== Task 回调覆写 ======================

    /**
     * 释放任务时同时断开底层连接
     */
    @Override
    public final void dispose() {
        // The parent cleanup runs first, then any open connection is disconnected.
        super.dispose();
        disconnect();
    }

    /**
     * 执行体：校验 → 发起请求 → 回调 → 缓存
     */
    @Override
    public final void execute() throws Exception {
        super.execute();
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // The limit is MAX_BODY_KB * 1024 bytes, so a body of exactly that length passes and one
        // byte more is rejected; a null body skips the size check.
        if (request == null || request.url == null
                || (request.data != null && request.data.length > PushConfig2.MAX_BODY_KB * 1024)) {
            abort();
            LogFacade.debug(LogTags.HTTP);
            LogFacade.writeFile(LogMessages.format(LogMessages.tagOf(LogTags.HTTP), EMPTY, ""), new Object[0]);
            return;
        }

        LogFacade.debug(LogTags.HTTP);

        byte[] res;
        try {
            // A null data selects the body-less call; an empty array still takes the body path and
            // writes zero bytes.
            res = (request.data == null)
                    ? httpRequest(request.url)
                    : httpRequestWithBody(request.url, request.data);
        } catch (Exception e) {
            LogFacade.debug(LogTags.HTTP);
            request.onError(e);
            throw e;
        }

        // Both request methods return null on any failure, so this check turns every failure into
        // an exception that onError sees and that propagates out of execute.
        if (res == null) {
            Exception e = new Exception(StringDecoder.decodeString(""));
            request.onError(e);
            throw e;
        }

        try {
            // onData runs before the request is dispatched, so state it sets, such as ok, is
            // already in place when RequestManager2 receives the request; an exception from onData
            // skips the dispatch.
            request.onData(res);
            RequestManager2.cancelWakeupAlarm().dispatchObject(request);
            RequestManager2.cancelWakeupAlarm().clearQueue();
        } catch (Exception e) {
            request.onError(e);
            throw e;
        }
    }

    /** @return 任务标识 */
    @Override
    public final int getTaskId() {
        return TASK_ID;
    }

    @Override
    public final void markDone() {
        // Sets the done flag inherited from Task.
        done = true;
    }

    @Override
    public final void release() {
        // Only disconnects, and does nothing when connection is already null.
        disconnect();
    }

    @Override
    public final void afterExecute() {
    }
}
