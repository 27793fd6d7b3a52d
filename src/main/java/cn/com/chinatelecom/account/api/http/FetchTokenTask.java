/*
 * Background task that resolves a configured host name to an IP address and caches it as
 * HostResolver's shared token with an expiry. The attempt is recorded in an event entry keyed by a
 * fresh request id. HostResolver.refreshToken starts it through an AuthAsyncTask. execute runs the
 * lookups, then writes the result under the HostResolver class lock that getToken also takes, then
 * finishes the event entry.
 */
package cn.com.chinatelecom.account.api.http;

import android.content.Context;
import android.text.TextUtils;

import app.text.StringDecoder;
import cn.com.chinatelecom.account.api.codec.XorCodec;
import cn.com.chinatelecom.account.api.network.TimeoutTask;
import cn.com.chinatelecom.account.api.network2.AuthErrors;
import cn.com.chinatelecom.account.api.network2.ConfigValues;
import cn.com.chinatelecom.account.api.network2.DeviceUtils;
import cn.com.chinatelecom.account.api.network2.EventCache;
import cn.com.chinatelecom.account.api.network2.NetworkUtils2;

public final class FetchTokenTask extends TimeoutTask {

    public Context context;

    public FetchTokenTask(Context context) {
        this.context = context;
    }

    @Override
    public final void execute() {
        try {
            String requestId = DeviceUtils.generateUuid();
            String host = DeviceUtils.getDeviceId(context);

            EventCache.getOrCreateEntry(requestId).setDeviceId(host)
                    .setRequestType(StringDecoder.decodeString(""))
                    .setNetworkType(NetworkUtils2.getNetworkTypeChecked(context));

            String realHost = XorCodec.decode(ConfigValues.encodedHost);
            // The first lookup uses network type 0; only if it yields no address is type 1 tried,
            // and both log into the same event entry.
            String ip = HostResolver.resolveHost(realHost, requestId, 0);
            if (TextUtils.isEmpty(ip)) {
                ip = HostResolver.resolveHost(realHost, requestId, 1);
            }
            // Locking HostResolver.class matches the static synchronized getToken, so a reader
            // sees the new token and expiry together. With the default 30-minute timeout, a lookup
            // finishing at time t stays valid until t + 1,800,000 ms.
            synchronized (HostResolver.class) {
                if (!TextUtils.isEmpty(ip)) {
                    HostResolver.setToken(ip);
                    HostResolver.setTokenExpireTime(System.currentTimeMillis() + HostResolver.getCacheTimeout());
                    EventCache.getOrCreateEntry(requestId).setResultCode(0)
                            .setEndpoint(StringDecoder.decodeString(""));
                } else {
                    // Result code 80011 is recorded only when both lookups returned no address.
                    EventCache.getOrCreateEntry(requestId).setResultCode(80011)
                            .setEndpoint(XorCodec.decode(AuthErrors.defaultMessage));
                }
            }

            EventCache.finishEntry(requestId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
