package com.g.bratanix;

import android.content.Context;

import com.g.bratanix.auth.BrataNixFacade;
import com.g.bratanix.auth.SdkConstants;
import com.g.bratanix.auth.TokenDb;

/**
 * The one-click login aggregator SDK's entry (the SDK is not served), written from its callers: it keeps the app's
 * context, opens the SDK's database and hands each request to the SDK's engine in the tree (BrataNixFacade), which
 * answers the callback. The aggregator's and the carriers' servers are not here, so the pre-login and the login
 * end failed (no token).
 */
public class GYManager {
    private static final GYManager INSTANCE = new GYManager();

    public static GYManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, GyCallBack callBack) {
        if (context != null) {
            SdkConstants.context = context.getApplicationContext();
            TokenDb.init(SdkConstants.context);
        }
        BrataNixFacade.init(context, new ResultDispatcher(callBack, false));
    }

    public void ePreLogin(int timeout, GyCallBack callBack) {
        BrataNixFacade.preLogin(timeout, new ResultDispatcher(callBack, false));
    }

    public void eAccountLogin(int timeout, GyCallBack callBack) {
        BrataNixFacade.login(false, null, timeout, new ResultDispatcher(callBack, false));
    }

    public boolean isPreLoginResultValid() {
        return BrataNixFacade.isPreloginValid();
    }
}
