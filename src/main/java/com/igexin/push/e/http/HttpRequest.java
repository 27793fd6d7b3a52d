/*
 * Holds one outgoing HTTP call for the task classes: the target address, an optional body,
 * response flags, and the hooks the tasks invoke. A task reads url and data, sends them, then
 * passes the reply to onData on success or the failure to onError; the retrying task also reads
 * encrypted to decide whether the reply must be verified and decrypted. The default onData only
 * records whether the reply carries a two-byte marker.
 */
package com.igexin.push.e.http;

import app.text.StringDecoder;
import com.igexin.logging.LogFacade;
import com.igexin.common.base.task.BaseRequest;
import com.igexin.push.core.LogTags;

import java.io.InputStream;

/**
 * HTTP 请求抽象基类，封装请求 URL、请求体与响应回调
 * <p>
 * 子类可覆写 {@link #onData(byte[])} 处理响应数据。
 */
public abstract class HttpRequest extends BaseRequest {

    public static final String TAG = StringDecoder.decodeString("");

    public  String      url;              // 请求地址
    public  byte[]      data;             // 请求体；为 null 时不发送请求体
    /**
     * stream and contentLength are assigned together, and only by the private setStream.
     */
    public  InputStream stream;           // 输入流
    public  long        contentLength;    // 流长度
    /**
     * Written only by onData, which clears it before looking at each reply.
     */
    public  boolean     ok;               // 响应第 5~6 字节是否为 "ok"

    public boolean cacheable   = true;
    public boolean verifiable  = true;
    /**
     * Read by HttpRetryTask through isEncrypted: when true, the reply must pass header checks and
     * a signature match before its decrypted bytes reach onData.
     */
    public boolean encrypted   = true;  // 为 true 时对响应做校验与解密

    // ====================== 构造方法 ======================

    /**
     * 创建一个 HTTP 请求
     *
     * @param url 请求地址
     */
    public HttpRequest(String url) {
        LogFacade.debug(LogTags.HTTP);
        LogFacade.debug(LogTags.HTTP);
        LogFacade.writeFile(StringDecoder.decodeString("") + url, new Object[0]);
        this.url = url;
    }

    // ====================== 流载体访问 ======================

    private void setStream(InputStream stream, long length) {
        this.stream = stream;
        this.contentLength = length;
    }

    private String getUrl() {
        return url;
    }

    private void setData(byte[] data) {
        this.data = data;
    }

    private byte[] getData() {
        return data;
    }

    private InputStream getStream() {
        return stream;
    }

    private long getLength() {
        return contentLength;
    }

    // ====================== BaseRequest 覆写 ======================

    @Override
    public final void dispose() {
        // intentionally empty
    }

    // ====================== 可覆写钩子 ======================

    /**
     * 数据回调；默认在 {@code data.length >= 7} 且第 5~6 字节为 "ok" 时将 {@code ok} 置为 true
     */
    public void onData(byte[] data) throws Exception {
        // Reset first so a flag from an earlier reply never survives a new one, including a null
        // or short reply.
        ok = false;
        if (data == null) return;
        LogFacade.debug(LogTags.HTTP);
        new String(data);
        LogFacade.debug(LogTags.HTTP);
        LogFacade.writeFile(StringDecoder.decodeString("") + new String(data), new Object[0]);
        // Seven bytes are needed so that indexes 5 and 6 exist; a 7-byte reply with 'o' and 'k' at
        // those positions sets ok, while a 6-byte reply returns with ok still false.
        if (data.length < 7) return;
        if (data[5] == 'o' && data[6] == 'k') {
            ok = true;
        }
    }

    /**
     * Does nothing by default; both task classes call it with the failure.
     */
    public void onError(Exception e) {
    }
}
