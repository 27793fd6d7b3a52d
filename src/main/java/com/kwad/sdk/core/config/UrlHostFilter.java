/*
 * Reports whether a URL's host contains any keyword from a fixed list or from the list returned by
 * SdkConfig2.getRemoteHosts(). The URL is parsed with java.net.URI, only its host is checked, and
 * the fixed list is tried first.
 */
package com.kwad.sdk.core.config;

import android.text.TextUtils;

import app.text.StringDecoder;

import java.net.URI;

/**
 * 判断 URL 的 host 是否包含指定的关键字
 */
public final class UrlHostFilter {

    public static final String[] hostKeywords = {
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
    };

    public static boolean isTargetUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            // A malformed URL makes the URI constructor throw, which the catch turns into false. A
            // URL with no host gives null, which both checks reject.
            URI uri = new URI(url);
            String host = uri.getHost();
            return containsHostKeyword(host) || containsRemoteHostRule(host);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean containsHostKeyword(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        for (String s : hostKeywords) {
            // This is a substring match: a host matches if the keyword appears anywhere in it, not
            // only as a domain suffix.
            if (host.contains(s)) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsRemoteHostRule(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        for (String s : SdkConfig2.getRemoteHosts()) {
            if (host.contains(s)) {
                return true;
            }
        }
        return false;
    }

}
