package com.igexin.push.core.bean;

import com.igexin.push.extension.mod.BaseActionBean;

import app.text.StringDecoder;

public final class ActionCredentials extends BaseActionBean {
    public String accessKey = "";
    public String region = "";
    public String scheme = StringDecoder.decodeString("");
    public String secret = "";
    public String token;

    private String getToken() {
        return this.token;
    }

    private void setToken(String str) {
        this.token = str;
    }

    private String getAccessKey() {
        return this.accessKey;
    }

    private void setAccessKey(String str) {
        this.accessKey = str;
    }

    private String getSecret() {
        return this.secret;
    }

    private void setSecret(String str) {
        this.secret = str;
    }

    private String getRegion() {
        return this.region;
    }

    private void setRegion(String str) {
        this.region = str;
    }

    private String getScheme() {
        return this.scheme;
    }

    private void setScheme(String str) {
        this.scheme = str;
    }
}
