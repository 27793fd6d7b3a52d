/*
 * Signs a request URL. buildSignPath reduces it to its path, its query parameters in sorted order
 * and the app key. doSign passes that string with the Context to an external signer, and
 * signParams stores the result in a header.
 */
package com.kwad.sdk.core.crypto;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.kwai.ContextService;
import com.velbeno.kuaishou.addfp.KWEGIDDFP;

import app.text.StringDecoder;

import java.util.Arrays;
import java.util.Map;

/**
 * http 请求签名
 */
public final class UrlSigner {

    public static String sortAndJoin(String query) {
        if (TextUtils.isEmpty(query)) {
            return nullToEmpty(query);
        }

        String[] params = query.split(StringDecoder.decodeString(""));
        // Sorting makes the signed string the same whatever order the parameters have in the URL.
        Arrays.sort(params);
        return TextUtils.join(StringDecoder.decodeString(""), params);
    }

    public static String buildSignPath(String url, String appKey) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        String query = uri.getQuery();
        return path + StringDecoder.decodeString("") + sortAndJoin(query) + StringDecoder.decodeString("") + appKey;
    }

    public static void signParams(String url, Map<String, String> headers, String appKey) {
        String path = buildSignPath(url, appKey);
        String signature = doSign(path);
        headers.put(StringDecoder.decodeString(""), signature);
    }

    public static String nullToEmpty(String string) {
        return string == null ? "" : string;
    }

    public static String doSign(String path) {
        final Context context = ServiceProvider.get(ContextService.class).getContext();
        if(context == null){
            // A missing Context and a null result from the signer both give an empty signature
            // instead of null.
            return  "";
        }
        String signature = KWEGIDDFP.doSign(context, path);
        return signature == null ? "" : signature;
    }
}
