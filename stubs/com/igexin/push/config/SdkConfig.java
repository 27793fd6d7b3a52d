/* Stand-in for the Getui push SDK's internal class (com.igexin.push.config.SdkConfig), which no registry serves. */
package com.igexin.push.config;

public class SdkConfig {

    public static long expiryTime;

    public static int quietHoursDuration;

    public static int quietHoursStart;

    public static String allowedKeywords;

    public static String excludedPrefixes;

    public static String brandVersionRules;
}
