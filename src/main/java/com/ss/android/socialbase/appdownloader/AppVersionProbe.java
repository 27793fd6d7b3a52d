/*
 * Resolves integer resource identifiers through ResourceHelper. Each public static method decodes
 * one or two strings with StringDecoder at call time and returns whatever the matching
 * ResourceHelper lookup gives back: layoutId, stringId, styleableId, styleId, viewId, drawableId
 * or resolveId. The methods hold no state and none calls another, so they may be called in any
 * order. Every call repeats the decoding work.
 */
package com.ss.android.socialbase.appdownloader;

import app.text.StringDecoder;

public class AppVersionProbe {

    public static int queryCodeA() {
        return ResourceHelper.layoutId(StringDecoder.decodeString(""));
    }

    public static int queryCodeB() {
        return ResourceHelper.stringId(StringDecoder.decodeString(""));
    }

    public static int queryCodeC() {
        // Unlike the one-name lookups, styleableId and resolveId receive two decoded strings.
        // queryCodeC, queryCodeD and queryCodeT to queryCodeV are the two-argument cases.
        return ResourceHelper.styleableId(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
    }

    public static int queryCodeD() {
        return ResourceHelper.styleableId(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
    }

    public static int queryCodeE() {
        return ResourceHelper.styleId(StringDecoder.decodeString(""));
    }

    public static int queryCodeF() {
        // queryCodeF through queryCodeQ share one shape: a single decoded name is handed to
        // viewId. Adding another view lookup means adding another method of this form.
        return ResourceHelper.viewId(StringDecoder.decodeString(""));
    }

    public static int queryCodeG() {
        return ResourceHelper.viewId(StringDecoder.decodeString(""));
    }

    public static int queryCodeH() {
        return ResourceHelper.viewId(StringDecoder.decodeString(""));
    }

    public static int queryCodeI() {
        return ResourceHelper.viewId(StringDecoder.decodeString(""));
    }

    public static int queryCodeJ() {
        return ResourceHelper.viewId(StringDecoder.decodeString(""));
    }

    public static int queryCodeK() {
        return ResourceHelper.viewId(StringDecoder.decodeString(""));
    }

    public static int queryCodeL() {
        return ResourceHelper.viewId(StringDecoder.decodeString(""));
    }

    public static int queryCodeM() {
        return ResourceHelper.viewId(StringDecoder.decodeString(""));
    }

    public static int queryCodeN() {
        return ResourceHelper.viewId(StringDecoder.decodeString(""));
    }

    public static int queryCodeO() {
        return ResourceHelper.viewId(StringDecoder.decodeString(""));
    }

    public static int queryCodeP() {
        return ResourceHelper.viewId(StringDecoder.decodeString(""));
    }

    public static int queryCodeQ() {
        return ResourceHelper.viewId(StringDecoder.decodeString(""));
    }

    public static int queryCodeR() {
        return ResourceHelper.stringId(StringDecoder.decodeString(""));
    }

    public static int queryCodeS() {
        return ResourceHelper.drawableId(StringDecoder.decodeString(""));
    }

    public static int queryCodeT() {
        // The int from resolveId is returned unchanged. Nothing here caches or falls back, so a
        // failed lookup surfaces exactly as ResourceHelper reports it.
        return ResourceHelper.resolveId(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
    }

    public static int queryCodeU() {
        return ResourceHelper.resolveId(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
    }

    public static int queryCodeV() {
        return ResourceHelper.resolveId(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
    }
}
