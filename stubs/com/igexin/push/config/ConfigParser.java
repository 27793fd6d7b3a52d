/* Stand-in for the Getui push SDK's internal class (com.igexin.push.config.ConfigParser), which no registry serves. */
package com.igexin.push.config;

public class ConfigParser {

    public static void parse(String p0, boolean p1) {
    }
}
