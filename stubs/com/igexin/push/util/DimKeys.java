/* Stand-in for the Getui push SDK's device-info keys (com.igexin.push.util.DimKeys), which no registry serves: the keys DeviceInfo2 reads with DimManager. */
package com.igexin.push.util;

public final class DimKeys {
    public static final String FETCHED_VALUE = "fetched_value";
    public static final String CACHED_STRING_A = "cached_string_a";
    public static final String CACHED_STRING_B = "cached_string_b";
    public static final String CACHED_STRING_J = "cached_string_j";
    public static final String DIM_STRING_U = "dim_string_u";
    public static final String DIM_STRING_F = "dim_string_f";
    public static final String DIM_STRING_R = "dim_string_r";
    public static final String DIM_STRING_Q = "dim_string_q";
    public static final String DIM_STRING_E = "dim_string_e";
    public static final String SCAN_RESULTS = "scan_results";
    public static final String WIFI_INFO = "wifi_info";
    public static final String INSTALLED_PACKAGES = "installed_packages";

    private DimKeys() {
    }
}
