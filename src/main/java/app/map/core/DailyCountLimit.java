/*
 * Keeps a per-day cap on a counter stored in LocationStore under storageKey, as today's formatted
 * date and a running count joined into one string. dispatch adds to today's total, checkSelf tells
 * whether that total is still below dailyMax, and getLimit reports a limit merged with the rest of
 * the HandlerChain. A Wi-Fi connection is exempt: dispatch records nothing and checkSelf returns
 * true. A stored value that does not split into at least two parts is removed by both dispatch and
 * checkSelf.
 */
package app.map.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import app.text.StringDecoder;
import app.util.LogMessages;

/**
 * 按天计数限制链。
 */
public final class DailyCountLimit extends HandlerChain {
    public Context context;
    public boolean enabled;
    public int limit;
    public int dailyMax;
    public String storageKey = StringDecoder.decodeString("");
    public int defaultLimit = 0;

    public DailyCountLimit(Context context, boolean enabled, int limit, int dailyMax, String storageKey, int defaultLimit) {
        this.context = context;
        this.enabled = enabled;
        this.limit = limit;
        this.dailyMax = dailyMax;
        this.storageKey = storageKey;
        this.defaultLimit = defaultLimit;
    }

    /**
     * Records usage only when not on Wi-Fi. A stored entry dated today is added to count, and an
     * entry from an earlier day is overwritten, so the count restarts each day. For example, a
     * stored count of 3 for today plus dispatch(2) writes today with 5.
     */
    @Override
    public final void dispatch(int count) {
        if (DeviceIds.getActiveNetworkTypeSafe(context) == ConnectivityManager.TYPE_WIFI) {
            return;
        }

        String today = StringUtil2.formatDate(System.currentTimeMillis(), StringDecoder.decodeString(""));
        String recorded = LocationStore.getString(context, storageKey);

        if (!TextUtils.isEmpty(recorded)) {
            String[] parts = recorded.split(StringDecoder.decodeString(""));
            if (parts != null && parts.length >= 2) {
                if (today.equals(parts[0])) {
                    count += Integer.parseInt(parts[1]);
                }
            } else {
                LocationStore.removeString(context, storageKey);
            }
        }

        LocationStore.putString(context, storageKey, LogMessages.startBuilder(today)
                .append(StringDecoder.decodeString("")).append(count).toString());
    }

    /**
     * On Wi-Fi, or when limit is not positive, the own limit is defaultLimit if it is positive and
     * below Integer.MAX_VALUE, and Integer.MAX_VALUE otherwise. In every other case it is limit.
     * With a next handler the larger value wins, so Integer.MAX_VALUE from either side makes the
     * result Integer.MAX_VALUE.
     */
    @Override
    public final int getLimit() {
        int myLimit = Integer.MAX_VALUE;
        if (DeviceIds.getActiveNetworkTypeSafe(context) == ConnectivityManager.TYPE_WIFI || limit <= 0) {
            if (defaultLimit > 0 && defaultLimit < Integer.MAX_VALUE) {
                myLimit = defaultLimit;
            }
        } else {
            myLimit = limit;
        }

        HandlerChain nextHandler = next;
        if (nextHandler == null) {
            return myLimit;
        }
        return Math.max(myLimit, nextHandler.getLimit());
    }

    /**
     * Off Wi-Fi, a disabled instance always blocks. No record, a record from another day, or a
     * malformed record lets the call through. Only today's count reaching dailyMax blocks it; for
     * example, dailyMax 10 with a stored 9 passes and with 10 returns false.
     */
    @Override
    public final boolean checkSelf() {
        if (DeviceIds.getActiveNetworkTypeSafe(context) == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        if (!enabled) {
            return false;
        }

        String recorded = LocationStore.getString(context, storageKey);
        if (TextUtils.isEmpty(recorded)) {
            return true;
        }

        String[] parts = recorded.split(StringDecoder.decodeString(""));
        if (parts != null && parts.length >= 2) {
            String today = StringUtil2.formatDate(System.currentTimeMillis(), StringDecoder.decodeString(""));
            if (!today.equals(parts[0])) {
                return true;
            }
            return Integer.parseInt(parts[1]) < dailyMax;
        }

        LocationStore.removeString(context, storageKey);
        return true;
    }
}
