/* Stand-in for the Getui push SDK's internal class (com.igexin.push.config.ServerConfig), which no registry serves. */
package com.igexin.push.config;

public class ServerConfig {

    public static int retryCount;
}
