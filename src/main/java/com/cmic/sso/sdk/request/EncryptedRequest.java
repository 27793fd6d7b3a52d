/*
 * Wraps a BaseParams and takes its sign key from it. When encrypt is set, toJson emits iv, Base64
 * plainData, the AES-encrypted params text and a signature. Callers set params, key, plainData, iv
 * and signature before toJson.
 */
package com.cmic.sso.sdk.request;

import android.util.Base64;

import app.text.StringDecoder;

import com.cmic.sso.sdk.util.AesCipher;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptedRequest extends BaseRequest {
    public BaseParams params;
    public byte[] key;
    public String iv;
    public byte[] plainData;
    public String signature;
    public boolean encrypt = false;

    @Override
    public String getSignKey() {
        return params.getSignKey();
    }

    @Override
    public String buildSignText(String version) {
        return null;
    }

    public void setParams(BaseParams params) {
        this.params = params;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // With encrypt false, the default, an empty object is returned and no encryption happens.
        if (encrypt) {
            try {
                json.put(StringDecoder.decodeString(""), this.iv);
                json.put(StringDecoder.decodeString(""), Base64.encodeToString(this.plainData, Base64.DEFAULT));
                // What gets encrypted is params.toString(), which for FullParams is its
                // field-by-field text rather than its JSON. plainData is the third argument here
                // and is also sent Base64-encoded above.
                String params = AesCipher.encrypt(key, this.params.toString(), plainData);
                json.put(StringDecoder.decodeString(""), params);
                json.put(StringDecoder.decodeString(""), signature);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setPlainData(byte[] plainData) {
        this.plainData = plainData;
    }

    public BaseParams getParams() {
        return this.params;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }
}
