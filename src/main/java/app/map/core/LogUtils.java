/*
 * Builds a separator string from 80 pieces of decoded text when the class loads. printHeader cuts
 * the application info text into 78-character slices. printDivider and logMessage make fixed calls
 * to StringDecoder and LogMessages.
 */
package app.map.core;

import android.content.Context;

import app.text.StringDecoder;
import app.util.LogMessages;

public final class LogUtils {

    /** 由 80 段文本拼成的分隔线 */
    public static String separator;

    /**
     * 初始化分隔线
     */
    static {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < 80; ++i) {
            stringBuilder.append(StringDecoder.decodeString(""));
        }
        separator = stringBuilder.toString();
    }

    /**
     * 处理日志头部：把应用信息按每段 78 个字符切分
     *
     * @param context    应用上下文
     * @param platform   调用方传入的文本（未使用）
     */
    public static void printHeader(Context context, String platform) {
        StringDecoder.decodeString("");
        // A null context skips the slicing entirely, and only the two trailing decode calls run.
        if (context != null) {
            String content = new StringBuilder(StringDecoder.decodeString("")).append(AppInfoUtil.getAppInfo(context)).toString();
            // Each pass drops the first 78 characters until fewer than 78 remain. A 200-character
            // text is cut to 122, then to 44, and the loop then breaks on the short remainder.
            while (true) {
                int length = content.length();
                int i = 0;
                if (length < 78) {
                    StringDecoder.decodeString("");
                    for (; i < 78 - content.length(); i++) {}
                    StringDecoder.decodeString("");
                    StringDecoder.decodeString("");
                    break;
                }
                content.substring(0, 78);
                StringDecoder.decodeString("");
                StringDecoder.decodeString("");
                StringDecoder.decodeString("");
                content = content.substring(78);
            }
        }
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
    }

    /**
     * 处理日志分隔线
     */
    public static void printDivider() {
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
    }

    /**
     * 输出一条日志，传入的文本不使用
     */
    public static void logMessage(String a) {
        LogMessages.log("", "", "");
    }
}
