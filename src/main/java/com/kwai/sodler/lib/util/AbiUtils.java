/*
 * Reports whether the current process runs as 64-bit and maps that to an ABI name string. The
 * static aliases map is filled with five fixed pairs when the class loads.
 */
package com.kwai.sodler.lib.util;

import android.os.Build;
import android.os.Process;

import com.kwad.sdk.utils.ReflectUtils;

import app.text.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public final class AbiUtils {

    public final static Map<String, String> aliases = new HashMap<>();
    public static String primaryAbi;
    public static String secondaryAbi;

    static {
        aliases.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        aliases.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        aliases.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        aliases.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        aliases.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
    }

    public static String getAbi() {
        // Always returns one of two fixed stored strings, chosen by is64Bit.
        return StringDecoder.decodeString(is64Bit() ? "" : "");
    }


    public static boolean is64Bit() {
        boolean is64Bit;
        // Process.is64Bit exists from API 23, so earlier releases fall back to reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            is64Bit = Process.is64Bit();
        } else {
            // Older releases: query the runtime through reflection
            Boolean value = null;
            try {
                Object runtime = ReflectUtils.callStaticMethod(StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""), new Object[0]);
                value = (Boolean) ReflectUtils.callMethod(runtime, StringDecoder.decodeString(""), new Object[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any exception or a null reply counts as not 64-bit.
            is64Bit = value != null ? value : false;
        }
        return is64Bit;
    }
}
