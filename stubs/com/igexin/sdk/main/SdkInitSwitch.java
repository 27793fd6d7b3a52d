/* Stand-in for the Getui push SDK's internal class (com.igexin.sdk.main.SdkInitSwitch), which no registry serves. */
package com.igexin.sdk.main;

public class SdkInitSwitch {

    public SdkInitSwitch(android.content.Context p0) {
    }

    public SdkInitSwitch() {
    }

    public static boolean isSwitchOn() {
        return false;
    }
}
