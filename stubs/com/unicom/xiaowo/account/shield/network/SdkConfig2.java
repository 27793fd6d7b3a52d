package com.unicom.xiaowo.account.shield.network;

/**
 * Stand-in for China Unicom's login SDK's shared state (the SDK is not served): the last values its code noted.
 */
public final class SdkConfig2 {
    private static String phoneNumber = "";
    private static String deviceId = "";
    private static String operatorName = "";

    private SdkConfig2() {
    }

    public static String getPhoneNumber() {
        return phoneNumber;
    }

    public static void setPhoneNumber(String value) {
        phoneNumber = value;
    }

    public static void setDeviceId(String value) {
        deviceId = value;
    }

    public static void setOperatorName(String value) {
        operatorName = value;
    }
}
