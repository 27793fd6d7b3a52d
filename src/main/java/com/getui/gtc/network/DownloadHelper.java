/*
 * Downloads a stub item's file to a given path after a per-item rate check whose count and
 * timestamp are stored in CacheManager settings under the item id. downloadFile calls
 * isRateLimited first, so every attempt updates the stored counter, even one that later fails.
 */
package com.getui.gtc.network;

import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.entity.StubConfig;
import com.getui.gtc.storage2.SdkSettings.CacheManager;

import java.io.File;

import app.text.StringDecoder;

public final class DownloadHelper {

    public static void downloadFile(StubConfig.StubItem stubItem, String savedPath) throws Exception {
        if (isRateLimited(stubItem)) {
            throw new RuntimeException(StringDecoder.decodeString(""));
        }

        Request request = new Request.Builder().url(stubItem.downloadUrl)
                .method(StringDecoder.decodeString(""))
                .logFlags(1).build();
        Response response = HttpClientHolder.client.newCall(request).execute();
        if (response.body() == null) {
            throw new RuntimeException(StringDecoder.decodeString(""));
        }
        // The response body is written to the file at savedPath.
        response.body().file(new File(savedPath));
    }

    /**
     * Count values 0 to 9 mean attempts are allowed, and -1 means blocked. Example: count 9 within
     * the hour becomes 10 and is allowed; the next call sees 10, stores -1 with the current time
     * and is refused.
     */
    public static boolean isRateLimited(StubConfig.StubItem stubItem) {
        // 限制单位时间(1小时)内的下载次数
        int count = CacheManager.getInstance().settings.getIntValue(stubItem.id);
        long downloadDate = CacheManager.getInstance().settings.getSecondaryLongValue(stubItem.id);

        boolean limited = true;
        long currentDate = System.currentTimeMillis();
        if (count >= 10) {
            count = -1;
            downloadDate = currentDate;
        } else {
            long delta = currentDate - downloadDate;
            if (count < 0) {
                // Once the hour has passed the counter resets to 0, but this call still returns
                // true; only the next call is allowed.
                if (delta > 60 * 60 * 1000) {
                    downloadDate = currentDate;
                    count = 0;
                }
            } else {
                if (delta > 60 * 60 * 1000) {
                    downloadDate = currentDate;
                    count = 0;
                } else {
                    count++;
                }
                limited = false;
            }
        }
        // State is written back on every call, including refused ones.
        CacheManager.getInstance().settings.putLongAndInt(stubItem.id, downloadDate, count);
        return limited;
    }
}
