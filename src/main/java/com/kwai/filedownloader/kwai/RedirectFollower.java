/*
 * Follows HTTP redirects starting from a connection that has already been opened. While the
 * response code is a redirect code, it reads the target URL from a header, releases the current
 * connection and opens a new one to that URL with the original request headers. The chain ends
 * when a non-redirect response arrives, and the URLs that were followed are then appended to the
 * caller's list. If a redirect has no target, or the hop limit is reached, an
 * IllegalAccessException is thrown.
 */
package com.kwai.filedownloader.kwai;

import com.kwai.filedownloader.download.ConnectionFactory;
import com.kwai.filedownloader.util.DownloadLogger;
import com.kwai.filedownloader.util.DownloadUtils;

import app.text.StringDecoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 处理重定向流程的工具类
public class RedirectFollower {

    /**
     * The limit is tested after each hop. Once ten hops have been made the exception is thrown,
     * even if the tenth response is not a redirect.
     */
    private static final int MAX_REDIRECTS = 10;
    
    // 处理跟随重定向流程的方法
    public static DownloadConnection followRedirects(Map<String, List<String>> originalRequestHeaders,
                                                   DownloadConnection connection,
                                                   List<String> redirectList) throws IOException, IllegalAccessException {
        
        // The code and target header are read from the connection as it was passed in. The loop
        // calls connect() only on connections that it opens itself.
        int responseCode = connection.getResponseCode();
        String newUrl = connection.getHeaderField(StringDecoder.decodeString(""));
        List<String> redirectUrls = new ArrayList<>();
        
        // 处理可能的重定向循环
        int redirectCount = 0;
        while (isRedirectCode(responseCode)) {
            if (newUrl == null) {
                throw new IllegalAccessException(
                    DownloadUtils.formatString(StringDecoder.decodeString(""), 
                          Integer.valueOf(responseCode),
                          connection.getUrl()));
            }
            
            if (DownloadLogger.enabled) {
                DownloadLogger.debug(RedirectFollower.class, 
                                  StringDecoder.decodeString(""),
                                  newUrl, responseCode, redirectUrls);
            }

            // The old connection is released before the next one is opened, so only one connection
            // is held at a time. The caller receives the last connection opened, or its own
            // connection if the first response was not a redirect.
            connection.release();
            connection = createConnection(originalRequestHeaders, newUrl);
            redirectUrls.add(newUrl);
            connection.connect();

            responseCode = connection.getResponseCode();
            newUrl = connection.getHeaderField(StringDecoder.decodeString(""));
            redirectCount++;

            if (redirectCount >= MAX_REDIRECTS) {
                throw new IllegalAccessException(
                    DownloadUtils.formatString(StringDecoder.decodeString(""), redirectUrls));
            }
        }
        
        // The caller's list is extended only on success, so it stays untouched when an exception
        // is thrown. A null list means the caller does not want the chain.
        if (redirectList != null) {
            redirectList.addAll(redirectUrls);
        }

        return connection;
    }

    // 创建连接的方法
    public static DownloadConnection createConnection(Map<String, List<String>> headers, String url) throws IOException {
        DownloadConnection connection = 
                ConnectionFactory.getInstance().open(url);
        
        // Each value of a multi-valued header is added as its own header line. Entries whose value
        // list is null are skipped, but the map itself must not be null.
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            List<String> values = entry.getValue();
            if (values != null) {
                for (String value : values) {
                    connection.addHeader(entry.getKey(), value);
                }
            }
        }
        
        return connection;
    }

    // 检查是否为重定向码
    public static boolean isRedirectCode(int code) {
        // Accepts 300, 301, 302, 303, 307 and 308. Any other code, such as 304, ends the redirect
        // loop, and that connection is returned as it is.
        return code == 301 || 
               code == 302 || 
               code == 303 || 
               code == 300 || 
               code == 307 || 
               code == 308;
    }
}
