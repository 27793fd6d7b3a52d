/* Stand-in for the Getui push SDK's internal class (com.igexin.push.config.PushConfig), which no registry serves. */
package com.igexin.push.config;

public class PushConfig {

    public static PushConfig getInstance() {
        return null;
    }
}
