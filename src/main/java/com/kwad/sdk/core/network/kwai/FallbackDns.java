/*
 * Resolves host names for OkHttp by first asking HttpDnsManager for an IP and, when one comes
 * back, turning it into addresses with InetAddress.getAllByName. When no IP comes back, or that
 * list turns out empty, it falls back to the platform resolver in Dns.SYSTEM.
 */
package com.kwad.sdk.core.network.kwai;

import android.text.TextUtils;

import app.text.StringDecoder;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.kwai.httpdns.HttpDnsManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public final class FallbackDns implements Dns {

    public static final Dns systemDns = Dns.SYSTEM;

    @Override
    public final List<InetAddress> lookup(final String hostname) throws UnknownHostException {
        // 优先使用 HttpDns 解析出的 IP，否则回退到系统 DNS
        String ip = HttpDnsManager.resolveIp(hostname);
        // A null or empty IP goes to the system resolver. A literal IP passed to getAllByName is
        // only checked for form, with no network query.
        if (!TextUtils.isEmpty(ip)) {
            InetAddress[] inetAddresses = InetAddress.getAllByName(ip);
            List<InetAddress> inetAddressList = Arrays.asList(inetAddresses);
            if (inetAddressList != null && !inetAddressList.isEmpty()) {
                KsLogger.debug(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(inetAddressList).toString());
                return inetAddressList;
            }
        } else {
            KsLogger.debug(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(Dns.SYSTEM.lookup(hostname)).toString());
        }
        return systemDns.lookup(hostname);
    }
}
