/*
 * Holds a set of process-wide strings resolved once when the class loads, together with
 * per-instance network statistics settings: two timing maps keyed by string, app credentials and a
 * sample time. The static fields are not final, so any code can replace them at runtime. Static
 * fields are not serialized, so only the instance maps, credentials and sample time travel with a
 * serialized object.
 */
package com.efs.sdk.net.stats;

import app.text.StringDecoder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class NetConstants implements Serializable {

    public static String constA = StringDecoder.decodeString("");

    public static String constB = StringDecoder.decodeString("");

    public static String constC = StringDecoder.decodeString("");

    public static String constD = StringDecoder.decodeString("");

    public static String constE = StringDecoder.decodeString("");

    public static String constF = StringDecoder.decodeString("");

    public static String constG = StringDecoder.decodeString("");

    public static String constH = StringDecoder.decodeString("");

    public static String constI = StringDecoder.decodeString("");

    public static String constJ = StringDecoder.decodeString("");

    public static String constK = StringDecoder.decodeString("");

    public static String constL = StringDecoder.decodeString("");

    public static String constM = StringDecoder.decodeString("");

    public static String constN = StringDecoder.decodeString("");

    public static String constO = StringDecoder.decodeString("");

    public static String constP = StringDecoder.decodeString("");

    public static String constQ = StringDecoder.decodeString("");

    public static String constR = StringDecoder.decodeString("");

    public static String constS = StringDecoder.decodeString("");

    public static String constT = StringDecoder.decodeString("");

    public static String constU = StringDecoder.decodeString("");

    public static String constV = StringDecoder.decodeString("");

    public static String constW = StringDecoder.decodeString("");

    public static String constX = StringDecoder.decodeString("");

    public static String constY = StringDecoder.decodeString("");

    public static String constZ = StringDecoder.decodeString("");

    /**
     * Both maps start empty as HashMaps, so they accept a null key and need outside locking if
     * written from several threads.
     */
    public Map<String, Long> dnsTimes = new HashMap<>();
    public Map<String, Long> connectTimes = new HashMap<>();
    public String appKey;
    public String appSecret;
    public long sampleTime;
}
