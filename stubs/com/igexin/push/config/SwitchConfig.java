/* Stand-in for the Getui push SDK's internal class (com.igexin.push.config.SwitchConfig), which no registry serves. */
package com.igexin.push.config;

public class SwitchConfig {

    public static void update(boolean p0, boolean p1) {
    }
}
