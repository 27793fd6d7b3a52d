/*
 * Holds two constant strings, each built once at class load by Base64-decoding the output of
 * StringDecoder and making a String from the bytes.
 */
package com.getui.gtc.identity;

import android.util.Base64;

import app.text.StringDecoder;

public final class EncodedStrings {

    public static final String primaryValue;

    public static final String secondaryValue;

    static {
        primaryValue = new String(Base64.decode(StringDecoder.decodeString(""), Base64.DEFAULT));

        secondaryValue = new String(Base64.decode(StringDecoder.decodeString(""), Base64.DEFAULT));
    }
}
