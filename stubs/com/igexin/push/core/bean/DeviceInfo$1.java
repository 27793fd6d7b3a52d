/* Stand-in for an anonymous class of the Getui push SDK's device info (com.igexin.push.core.bean.DeviceInfo$1), which the tree lacks: an empty JSON object in a device report. */
package com.igexin.push.core.bean;

import org.json.JSONObject;

public final class DeviceInfo$1 extends JSONObject {
}
