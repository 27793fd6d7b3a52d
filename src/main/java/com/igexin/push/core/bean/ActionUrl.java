/*
 * Describes an action's target url, with two flags that decide how buildUrl extends it. When
 * encoded is set, PushConfig.urlSuffix is appended after a separator. When signed is set, the
 * current session id from PushClientState is appended. The private setters for the flags take no
 * argument and only ever set them true.
 */
package com.igexin.push.core.bean;

import com.igexin.push.core.PushClientState;
import com.igexin.push.core.PushConfig;
import com.igexin.push.extension.mod.BaseActionBean;

import app.text.StringDecoder;
import app.util.LogMessages;

public final class ActionUrl extends BaseActionBean {
    public boolean encoded;
    public boolean signed;
    public String suffix;
    public String url;

    private String getUrl() {
        return this.url;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    private String getSuffix() {
        return this.suffix;
    }

    private void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    private boolean getEncoded() {
        return this.encoded;
    }

    private void setEncoded() {
        this.encoded = true;
    }

    private boolean getSigned() {
        return this.signed;
    }

    private void setSigned() {
        this.signed = true;
    }

    // Optionally appends the configured suffix and the current session id to the url.
    public final String buildUrl() {
        // Building starts from url. If url is null and neither flag is set, null is returned. If
        // either flag causes indexOf to run, a null url throws NullPointerException.
        String suffixStr = this.url;
        int queryIndex;
        String valueStr;
        if (this.encoded) {
            queryIndex = suffixStr.indexOf(StringDecoder.decodeString(""));
            StringBuilder builder = LogMessages.newBuilder(suffixStr);
            // A match at index 0 counts the same as no match, so only a marker found after the
            // first character selects the first separator.
            if (queryIndex > 0) {
                valueStr = "";
            } else {
                valueStr = "";
            }
            builder.append(StringDecoder.decodeString(valueStr));
            builder.append(PushConfig.urlSuffix);
            suffixStr = builder.toString();
        }
        if (this.signed) {
            // The client state is refreshed before the session id is read. A null session id
            // returns the url as built so far, with no separator added.
            PushClientState.ClientStateHelper.refresh();
            String sessionId = PushClientState.getSessionId();
            if (sessionId != null) {
                queryIndex = suffixStr.indexOf(StringDecoder.decodeString(""));
                StringBuilder builder = LogMessages.newBuilder(suffixStr);
                if (queryIndex > 0) {
                    valueStr = "";
                } else {
                    valueStr = "";
                }
                // concatParts combines the chosen separator, the builder and the session id into
                // the returned string.
                suffixStr = LogMessages.concatParts(valueStr, builder, sessionId);
            }
        }
        return suffixStr;
    }
}
