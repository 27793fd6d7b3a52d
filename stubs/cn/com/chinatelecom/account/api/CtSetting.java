package cn.com.chinatelecom.account.api;

/**
 * Stand-in for China Telecom's login SDK's request settings (the SDK is not served): the time limits of a request,
 * with defaults where no setting is given.
 */
public class CtSetting {
    private static final int DEFAULT_TOTAL_TIMEOUT = 10000;
    private static final int DEFAULT_CONN_TIMEOUT = 5000;
    private static final int DEFAULT_READ_TIMEOUT = 5000;

    private int totalTimeout = DEFAULT_TOTAL_TIMEOUT;

    public void setTotalTimeout(int timeout) {
        totalTimeout = timeout;
    }

    public static int getTotalTimeout(CtSetting setting) {
        return setting != null && setting.totalTimeout > 0 ? setting.totalTimeout : DEFAULT_TOTAL_TIMEOUT;
    }

    public static int getConnTimeout(CtSetting setting) {
        return DEFAULT_CONN_TIMEOUT;
    }

    public static int getReadTimeout(CtSetting setting) {
        return DEFAULT_READ_TIMEOUT;
    }
}
