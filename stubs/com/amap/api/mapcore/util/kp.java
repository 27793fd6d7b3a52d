/*
 * Stand-in for the map SDK's network location fix (an obfuscated class of the SDK, which is not served): the
 * server's kind of fix, which MapLocationUtil checks.
 */
package com.amap.api.mapcore.util;

import com.autonavi.amap.mapcore.Inner_3dMap_location;

public class kp extends Inner_3dMap_location {
    /** The kind of fix the server reports. */
    public String ᅁ = "";

    public kp(String provider) {
        super(provider);
    }
}
