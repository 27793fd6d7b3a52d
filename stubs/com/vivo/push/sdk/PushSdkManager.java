/* Stand-in for the vivo push SDK's internal class (com.vivo.push.sdk.PushSdkManager), which no registry serves. */
package com.vivo.push.sdk;

public class PushSdkManager {

    public static com.vivo.push.sdk.PushSdkManager getInstance() {
        return null;
    }

    public static void update() {
    }
}
