package com.unicom.xiaowo.account.shield.network;

/**
 * Stand-in for China Unicom's login SDK's device report (its report server is not rebuilt): nothing is sent.
 */
public class DeviceInfoReporter {
    public void reportDeviceInfo(String status, String payload) {
    }
}
