/*
 * Picks the country code used for a GRS request from a key that names one or more sources.
 * getCountry deals with an empty key and two fixed keys itself and passes every other key to
 * resolveCountry. resolveCountry walks the key's tokens in order and takes the first one that
 * yields a value. That value is either one of three country fields on the GrsBaseInfo or the
 * result of a lookup through CountryFetcher, which reads cached settings and may query the server.
 */
package com.huawei.hms.framework.network.grs.cache2;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.cache.GrsSettings;
import com.huawei.hms.framework.network.grs.request.CountryFetcher;

import app.text.StringDecoder;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class CountryResolver {
    public static final String tag = StringDecoder.decodeString("");
    /**
     * Tokens accepted in a country key; any other token is skipped. The set is built once through
     * an anonymous HashSet initializer and wrapped unmodifiable, so callers cannot change it.
     */
    public static final Set<String> countryKeys = Collections
            .unmodifiableSet(new HashSet<String>(16) {
                {
                    add(StringDecoder.decodeString(""));
                    add(StringDecoder.decodeString(""));
                    add(StringDecoder.decodeString(""));
                    add(StringDecoder.decodeString("")); };
            });

    /**
     * Returns the first country found along the tokens of countryKey, or an empty string when no
     * token yields one; the async flag is only passed on to CountryFetcher.fetch.
     */
    public static String resolveCountry(Context context, GrsSettings manager, String countryKey, GrsBaseInfo grsBaseInfo,
                                        boolean async) {
        String regCountry = "";
        // 按顺序检查每个预期的国家参数。
        String replacedSer = grsBaseInfo.getSerCountry();
        String replacedReg = grsBaseInfo.getRegCountry();
        String replacedIssue = grsBaseInfo.getIssueCountry();

        // Each token is trimmed before every comparison, so spaces around the separator do not
        // change which branch matches.
        String[] tokens = countryKey.split(StringDecoder.decodeString(""));
        for (String token : tokens) {
            if (!countryKeys.contains(token.trim())) {
                continue;
            }
            // A field value is used only when it is non-empty and not equal to a decoded sentinel;
            // otherwise the chain tries the next comparisons, and if none applies the loop
            // continues with the next token.
            if (StringDecoder.decodeString("").equals(token.trim()) && !TextUtils.isEmpty(replacedSer)
                    && !StringDecoder.decodeString("").equals(replacedSer)) {
                Logger.i(tag, StringDecoder.decodeString("") + replacedSer);
                regCountry= replacedSer;
            } else if (StringDecoder.decodeString("").equals(token.trim()) && !TextUtils.isEmpty(replacedReg)
                    && !StringDecoder.decodeString("").equals(replacedReg)) {
                Logger.i(tag, StringDecoder.decodeString("") + replacedReg);
                regCountry = replacedReg;
            } else if (StringDecoder.decodeString("").equals(token.trim()) && !TextUtils.isEmpty(replacedIssue)
                    && !StringDecoder.decodeString("").equals(replacedIssue)) {
                Logger.i(tag, StringDecoder.decodeString("") + replacedIssue);
                regCountry = replacedIssue;
            } else if (StringDecoder.decodeString("").equals(token.trim())) {
                // 从服务获取国家。
                CountryFetcher countryfetcher=new CountryFetcher(context, manager, grsBaseInfo);
                regCountry = countryfetcher.fetch( async);
                Logger.i(tag, StringDecoder.decodeString("") + regCountry);
            } else {
                continue;
            }
            // Reached only after a branch has assigned regCountry, so the first token that
            // resolves wins and later tokens are ignored.
            break;
        }
        return regCountry;
    }

    /**
     * 用于获取国家
     */
    public static String getCountry(Context context, GrsSettings manager, String countryKey, GrsBaseInfo grsBaseInfo,
                                    boolean async) {
        // A null or empty key returns null, which differs from the empty string resolveCountry
        // returns when no token resolves.
        if (TextUtils.isEmpty(countryKey)) {
            Logger.w(tag, StringDecoder.decodeString(""));
            return null;
        }
        // Two special keys short-circuit to a fixed decoded value without reading grsBaseInfo or
        // contacting the service.
        if (StringDecoder.decodeString("").equals(countryKey)
                || StringDecoder.decodeString("").equals(countryKey)) {
            Logger.v(tag, StringDecoder.decodeString(""));
            return StringDecoder.decodeString("");
        }
        return resolveCountry(context, manager, countryKey, grsBaseInfo, async);
    }
}
