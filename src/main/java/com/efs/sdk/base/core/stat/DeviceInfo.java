/*
 * Holds the device id, read from the global app context at construction, and the base URL and path
 * prefix that HttpSender builds upload URLs from.
 */
package com.efs.sdk.base.core.stat;

import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.AppUtil;

import app.text.StringDecoder;

public final class DeviceInfo {
    public String baseUrl = StringDecoder.decodeString("");
    public String deviceId = AppUtil.getDeviceId(ControllerCenter.getGlobalEnvStruct().mAppContext);
    public String pathPrefix = StringDecoder.decodeString("");
}
