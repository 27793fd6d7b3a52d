/*
 * Gets a country code from the cached GRS settings, or from the server when the cached value is
 * empty or expired. fetch reads the cached response and its expiry from GrsParams and returns the
 * cached value while it is still valid. Otherwise it builds a RequestContext, stores a value
 * derived from the request parameters in the same params, and calls the request manager. With the
 * flag true it waits for the query and returns the parsed answer; with it false it starts a
 * background query and returns the cached value at once.
 */
package com.huawei.hms.framework.network.grs.request;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.ValueParser;
import com.huawei.hms.framework.network.grs.cache.GrsParams;
import com.huawei.hms.framework.network.grs.cache.GrsSettings;
import com.huawei.hms.framework.network.grs.helper.ExpireChecker;
import com.huawei.hms.framework.network.grs.request.info.RequestContext;

import app.text.StringDecoder;
import app.util.LogMessages;

import org.json.JSONException;

public class CountryFetcher {

    public final GrsBaseInfo baseInfo;

    public final Context context;

    public final GrsSettings manager;

    public CountryFetcher(Context context, GrsSettings manager, GrsBaseInfo grsBaseInfo) {
        this.context = context;
        this.baseInfo = grsBaseInfo;
        this.manager = manager;
    }

    public String fetch(boolean async) {
        // 首先从本地获取国家特定的信息，如果未找到或已过期则从服务器获取。
        String ser = this.manager.getParams().getString(StringDecoder.decodeString(""), "");
        // ValueParser reduces the cached raw response to the country value it holds; full may be
        // empty when nothing is cached.
        String full = ValueParser.parse(ser,
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""));

        Logger.i(StringDecoder.decodeString(""), LogMessages.concat("", new StringBuilder(), full));
        String expire = this.manager.getParams().getString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        // expireTime stays 0 when the stored expiry is empty, fails the pattern check, or fails to
        // parse; a parse failure is logged and otherwise ignored.
        long expireTime = 0;
        if (!TextUtils.isEmpty(expire)) {
            if (expire.matches(StringDecoder.decodeString(""))) {
                try {
                    expireTime = Long.parseLong(expire);
                } catch (NumberFormatException e) {
                    Logger.w(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
                }
            }
        }
        // The cached value is returned only when it is non-empty and ExpireChecker does not report
        // expireTime as expired; an expiry of 0 is passed to it unchanged.
        if (!TextUtils.isEmpty(full) && !ExpireChecker.isExpired(Long.valueOf(expireTime))) {
            // 当有有效数据且未过期时，直接返回
            return full;
        }
        // 本地数据为空或已过期，从服务器请求。
        RequestContext context = new RequestContext(this.baseInfo, this.context);
        context.addExtra(StringDecoder.decodeString(""));
        GrsParams params = this.manager.getParams();
        if (params != null) {
            String eTagKey = params.getString(StringDecoder.decodeString(""), "");
            String eTagMd5 = null;
            try {
                // The value stored under eTagKey and the current request parameters as JSON go to
                // JsonMerger; on a JSONException the message is anonymized before logging, and
                // eTagMd5 stays null.
                eTagMd5 = JsonMerger.mergeIfChanged(eTagKey, context.getParamsJson());
            } catch (JSONException e2) {
                String str = StringDecoder.decodeString("");
                String str2 = StringDecoder.decodeString("");
                Object[] objArr = new Object[1];
                objArr[0] = StringUtils.anonymizeMessage(e2.getMessage());
                Logger.w(str, str2, objArr);
            }
            // Only a non-empty result overwrites the stored value, so a failed or empty merge
            // keeps the previous one.
            if (!TextUtils.isEmpty(eTagMd5)) {
                params.putString(StringDecoder.decodeString(""), eTagMd5);
            }
        }
        // When the flag is true the query runs in place and its response data is parsed into full;
        // a null response leaves full holding the cached value, which may be empty or expired.
        if (async) {
            // 同步请求国家服务。
            GrsResponse response = this.manager.getRequestManager().query(context, StringDecoder.decodeString(""), params);
            if (response != null) {
                full = ValueParser.parse(response.getData(), StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""));
            }
            Logger.i(StringDecoder.decodeString(""), LogMessages.concat("", new StringBuilder(), full));
            return full;
        }
        Logger.i(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        // When the flag is false a background query starts with a null callback, and the cached
        // value, possibly empty or expired, is returned without waiting.
        this.manager.getRequestManager().queryAsync(context, null, StringDecoder.decodeString(""), params);
        return full;
    }
}
