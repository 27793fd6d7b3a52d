/* Stand-in for the Getui push SDK's internal class (com.igexin.push.config.PushConfig2), which no registry serves. */
package com.igexin.push.config;

public class PushConfig2 {

    public static long heartbeatInterval;

    public static long cacheTtl;

    public static int maxRetries;

    public static boolean uploadEnabled;

    public static boolean silentTimeEnabled;

    public static boolean dataEnabled;

    public static boolean frequencyEnabled;

    public static Object frequency;

    public static boolean intervalEnabled;

    public static Object interval;

    public static boolean taskEnabled;

    public static boolean feedbackEnabled;

    public static long queryInterval;

    public static int mode;

    public static boolean enabled;

    public static int maxRetryCount;

    public static int MAX_BODY_KB;

    public static int packetSizeThreshold;

    public static Object expireTime;

    public static int quietDuration;

    public static int quietStartHour;

    public static long quietEndMs;

    public static String BRANDS;

    public static boolean biUploadEnabled;
}
