package app.map.core;

import android.content.Context;

import app.net.DeviceUtils;

/**
 * Lets an upload run at most once per interval: the time of the last upload is kept in preferences under its name.
 */
public final class CachedDispatcher extends HandlerChain {
    public final Context context;
    public final long interval;
    public final String name;

    public CachedDispatcher(Context context, long interval, String name, HandlerChain next) {
        super(next);
        this.context = context;
        this.interval = interval;
        this.name = name;
    }

    @Override
    public final boolean checkSelf() {
        long last = (Long) DeviceUtils.getSharedPreference(context, LocationStore.LOG_TAG, name, 0L);
        return System.currentTimeMillis() - last >= interval;
    }

    @Override
    public final void setFlag(boolean value) {
        if (value) {
            DeviceUtils.putSharedPreference(context, LocationStore.LOG_TAG, name, System.currentTimeMillis());
        }
        super.setFlag(value);
    }
}
