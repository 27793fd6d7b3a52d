/*
 * Stand-in for the map SDK's location options (the map SDK is not served; its location engine is not rebuilt):
 * the HTTP timeout and protocol of a network fix, Wi-Fi scanning, and whether an address and the China offset are
 * asked for.
 */
package com.autonavi.amap.mapcore;

public class Inner_3dMap_locationOption {

    public enum Inner_3dMap_Enum_LocationProtocol {
        HTTP, HTTPS
    }

    public long httpTimeOut = 30000L;
    public Inner_3dMap_Enum_LocationProtocol locationProtocol = Inner_3dMap_Enum_LocationProtocol.HTTP;
    public boolean wifiScan = true;
    public boolean wifiActiveScan = true;
    public boolean needAddress = true;
    public boolean offset = true;

    public long getHttpTimeOut() {
        return httpTimeOut;
    }

    public Inner_3dMap_Enum_LocationProtocol getLocationProtocol() {
        return locationProtocol;
    }

    public boolean isWifiScan() {
        return wifiScan;
    }

    public boolean isWifiActiveScan() {
        return wifiActiveScan;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public boolean isOffset() {
        return offset;
    }
}
