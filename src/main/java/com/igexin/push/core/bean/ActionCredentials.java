/*
 * Holds the credentials for one action as public string fields: access key, secret, region, scheme
 * and token, each with a private getter and setter that read or replace the field.
 */
package com.igexin.push.core.bean;

import com.igexin.push.extension.mod.BaseActionBean;

import app.text.StringDecoder;

public final class ActionCredentials extends BaseActionBean {
    public String accessKey = "";
    public String region = "";
    /**
     * Unlike the other defaults, the scheme starts from a value produced by StringDecoder when the
     * bean is built.
     */
    public String scheme = StringDecoder.decodeString("");
    public String secret = "";
    /**
     * The token has no initializer, so it starts null while the other strings start non-null.
     */
    public String token;

    private String getToken() {
        return this.token;
    }

    private void setToken(String token) {
        this.token = token;
    }

    private String getAccessKey() {
        return this.accessKey;
    }

    private void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    private String getSecret() {
        return this.secret;
    }

    private void setSecret(String secret) {
        this.secret = secret;
    }

    private String getRegion() {
        return this.region;
    }

    private void setRegion(String region) {
        this.region = region;
    }

    private String getScheme() {
        return this.scheme;
    }

    private void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
