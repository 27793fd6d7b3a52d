/*
 * Stand-in for the map SDK's HTTP request description (an obfuscated class of the SDK, which is not served): the
 * URL, headers, parameters and body that a request names, its timeouts, proxy, protocol and IPv6/downgrade settings.
 */
package com.amap.api.mapcore.util;

import java.net.Proxy;
import java.util.Map;

public abstract class ir {

    /** What the request may fall back to: its downgrade ability. */
    public enum a_2 {
        a, b, c, d, e
    }

    /** The downgrade step a request is sent with. */
    public enum b {
        a, b, c, d, e, f, g
    }

    /** The protocol: a = HTTP, b = HTTPS. */
    public enum c {
        a, b
    }

    private int connectionTimeout = 20000;
    private int soTimeout = 20000;
    private int realMaxTimeout = 20000;
    private Proxy proxy;
    private boolean binary;
    private c protocol = c.a;
    private a_2 degradeAbility = a_2.a;
    private b degradeType = b.a;

    public abstract String getURL();

    public Map<String, String> getParams() {
        return null;
    }

    public Map<String, String> getRequestHead() {
        return null;
    }

    public byte[] getEntityBytes() {
        return null;
    }

    public String getIPV6URL() {
        return getURL();
    }

    public boolean isSupportIPV6() {
        return false;
    }

    public String getIPDNSName() {
        return "";
    }

    public final int getConntectionTimeout() {
        return connectionTimeout;
    }

    public final void setConnectionTimeout(int timeout) {
        connectionTimeout = timeout;
    }

    public final int getSoTimeout() {
        return soTimeout;
    }

    public final void setSoTimeout(int timeout) {
        soTimeout = timeout;
    }

    public final int getReal_max_timeout() {
        return realMaxTimeout;
    }

    public final void setReal_max_timeout(int timeout) {
        realMaxTimeout = timeout;
    }

    public final Proxy getProxy() {
        return proxy;
    }

    public final void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    public final boolean isBinary() {
        return binary;
    }

    public final void setBinary(boolean binary) {
        this.binary = binary;
    }

    public final void setHttpProtocol(c protocol) {
        this.protocol = protocol;
    }

    public final boolean isHttps() {
        return protocol == c.b;
    }

    public final a_2 getDegradeAbility() {
        return degradeAbility;
    }

    public final void setDegradeAbility(a_2 ability) {
        degradeAbility = ability;
    }

    public final void setDegradeType(b type) {
        degradeType = type;
    }
}
