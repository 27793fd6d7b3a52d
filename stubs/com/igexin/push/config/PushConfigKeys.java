/* Stand-in for the Getui push SDK's internal class (com.igexin.push.config.PushConfigKeys), which no registry serves. */
package com.igexin.push.config;

public class PushConfigKeys {

    public static Object PREFIX;

    public static Object KEY_PREFIX;
}
