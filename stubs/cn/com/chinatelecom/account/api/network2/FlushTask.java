package cn.com.chinatelecom.account.api.network2;

import java.util.TimerTask;

import cn.com.chinatelecom.account.api.CtAuth;

/**
 * Stand-in for China Telecom's login SDK's delayed flush (the SDK is not served): sends the pending event records.
 */
public class FlushTask extends TimerTask {
    @Override
    public void run() {
        EventCache.flush(CtAuth.getInstance().getContext());
    }
}
