/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.config.TimeSpan), which no registry serves. */
package com.igexin.push.core.config;

public class TimeSpan {

    public com.getui.gtc.dyc.b.c config;
}
