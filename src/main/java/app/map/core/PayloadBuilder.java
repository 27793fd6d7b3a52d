/*
 * Serializes an app id, module name, app key, the active network type as text and an optional
 * content string into one byte array. The constructor validates the key and keeps the application
 * context. setContent must be called before buildPacket for the content to be written; otherwise
 * the length prefix is two zero bytes. Any failure during assembly is reported and an empty array
 * is returned.
 */
package app.map.core;

import android.content.Context;
import android.text.TextUtils;

import app.text.StringDecoder;
import com.amap.api.mapcore.util.gi;

import java.io.ByteArrayOutputStream;

public final class PayloadBuilder {
    public Context context;
    /**
     * 附加内容，由 setContent 设置
     */
    public String content;

    public String appId;
    public String moduleName;
    public String appKey;

    public PayloadBuilder(Context context, String appId, String moduleName, String appKey) throws gi {
        // Keys that are empty or longer than 256 characters are rejected before any field is set.
        if (TextUtils.isEmpty(appKey) || appKey.length() > 256) {
            throw new gi(StringDecoder.decodeString(""));
        }

        // Keeping the application context rather than the given one stops the builder from holding
        // an Activity alive.
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.moduleName = moduleName;
        this.appKey = appKey;
    }


    /**
     * 组装数据包
     */
    public final byte[] buildPacket() {
        ByteArrayOutputStream out = null;
        byte[] bytes = new byte[0];
        try {
            out = new ByteArrayOutputStream();

            //组装字符串
            StringUtil2.writeString(out, appId);
            StringUtil2.writeString(out, moduleName);
            StringUtil2.writeString(out, appKey);
            // The network type is written as decimal text, so 1 becomes the string "1".
            int type = DeviceIds.getActiveNetworkTypeSafe(context);
            StringUtil2.writeString(out, String.valueOf(type));

            //计算时间戳（未写入）
            int timestamp = 0;
            try {
                long currentTime = System.currentTimeMillis();
                currentTime = currentTime / 1000;
                timestamp = (int) currentTime;
            } catch (Throwable e) {
            }
            out.write(new byte[]{});

            //写入内容长度和内容
            byte[] i = {};
            if (!TextUtils.isEmpty(content)) {
                byte[] bs = StringUtil2.utf8Bytes(content);
                if (bs != null) {
                    // The prefix is the byte length of the UTF-8 form, not the character count;
                    // "abc" gives 3, but a non-ASCII character counts for more than one.
                    i = StringUtil2.intToBytes(bs.length);
                } else {
                    i = new byte[]{0, 0};
                }
            } else {
                i = new byte[]{0, 0};
            }
            out.write(i);
            out.write(StringUtil2.utf8Bytes(content));

            bytes = out.toByteArray();
        } catch (Throwable e1) {
            // Errors are reported instead of thrown, leaving bytes as its initial empty array.
            ErrorReporter.reportThrowable(e1, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return bytes;
    }

    /**
     * Sets the content.
     *
     * @param content Value to store.
     * @throws gi if the content is empty or longer than 65536 characters.
     */
    public final void setContent(String content) throws gi {
        // The limit counts characters, not the UTF-8 bytes that buildPacket later measures;
        // content set here is never empty.
        if (TextUtils.isEmpty(content) || content.length() > 65536) {
            throw new gi(StringDecoder.decodeString(""));
        }
        this.content = content;
    }
}
