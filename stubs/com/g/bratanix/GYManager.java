package com.g.bratanix;

import android.content.Context;

/**
 * Stand-in for the one-click login aggregator SDK's entry (a sign-in service, not rebuilt): no carrier answers here,
 * so every request is answered as failed and no pre-login result is ever valid.
 */
public class GYManager {
    public static final int FAILED = 30001;

    private static final GYManager INSTANCE = new GYManager();

    public static GYManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, GyCallBack callBack) {
        callBack.onFailed(failure());
    }

    public void ePreLogin(int timeout, GyCallBack callBack) {
        callBack.onFailed(failure());
    }

    public void eAccountLogin(int timeout, GyCallBack callBack) {
        callBack.onFailed(failure());
    }

    public boolean isPreLoginResultValid() {
        return false;
    }

    private static GYResponse failure() {
        return new GYResponse("", FAILED, 0, "{}");
    }
}
