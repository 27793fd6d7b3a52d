/*
 * Holds process-wide static settings and helpers: decoded host and key strings, proxy, timeout and
 * session fields, a lazily built AppSettings, a grid-based coordinate check and an exception
 * reporter. Both getClientConfig and isInChina send their failures through logException, which
 * forwards to ErrorReporter unless the message matches a decoded marker or the throwable is a gi.
 */
package app.map.core;

import app.text.StringDecoder;
import com.amap.api.mapcore.util.gi;

public final class Constants {

    public static String primaryHost = StringDecoder.decodeString("");

    static {
        // decoded value is not kept
        StringDecoder.decodeString("");
    }

    public static String defaultKey = StringDecoder.decodeString("");
    public static String looseCheckKey = StringDecoder.decodeString("");
    public static final String[] serverUrls = new String[]{
        StringDecoder.decodeString(""),
        StringDecoder.decodeString(""),
        StringDecoder.decodeString("")};

    static {
        // decoded value is not kept
        StringDecoder.decodeString("");
    }

    public static String proxyHost = null;

    public static String proxyUser = null;

    public static int timeoutMillis = 30000;

    public static String lastError = null;

    public static String sessionId = null;

    public static AppSettings clientConfig = null;

    public static AppSettings getClientConfig() {
        try {
            // Built once and then cached; if building throws, clientConfig stays null, null is
            // returned, and the next call tries again.
            if (clientConfig == null) {
                AppSettings.Builder builder =
                        new AppSettings.Builder(StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""));
                // clone hands the builder its own array, so changes to that array do not alter
                // serverUrls.
                builder.setPatterns(serverUrls.clone());
                builder.cosConfusion = StringDecoder.decodeString("");
                clientConfig = builder.build();
            }
        } catch (Throwable e) {
            logException(e, StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""));
        }
        return clientConfig;
    }

    public static boolean isInChina(final double x, final double y) {
        int htInd, wtInd;
        // The cast truncates toward zero, so y from 72.5 up to 73 still lands in row 0. Example:
        // x=39.9, y=116.4 gives htInd 86, wtInd 72 and idx 72*124+86=9014.
        htInd = (int) ((y - 73.0) / 0.5d);
        wtInd = (int) ((x - 3.5) / 0.5d);
        if (wtInd >= 0 && wtInd < 101 && htInd >= 0 && htInd < 124) {
            final int idx = wtInd * 124 + htInd;
            char cell;
            try {
                // 101*124 的网格标记串，'1' 表示命中
                cell = StringDecoder.decodeString("").charAt(idx);
            } catch (Throwable e) {
                logException(e, StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""));
                // A failed lookup, such as an index past the end of the decoded string, is logged
                // and counted as a hit.
                return true;
            }
            return cell == '1';
        }
        // Coordinates outside the grid give false without decoding anything.
        return false;
    }

    /**
     * SDK内部错误信息上报
     * 
     * @param throwable 捕捉到的异常
     * @param sFun 方法名
     * @param sExcInfo 异常原因
     */
    public static void logException(Throwable throwable, String sFun, String sExcInfo) {
        // Messages equal to this decoded marker are dropped before the type check or any report.
        if (StringDecoder.decodeString("").equals(sExcInfo)) {
            return;
        }
        if (throwable instanceof gi) {
            return;
        }
        try {
            ErrorReporter.reportThrowable(throwable, sFun, sExcInfo);
        } catch (Throwable e) {
            // reporting failures are ignored
        }
    }
}
