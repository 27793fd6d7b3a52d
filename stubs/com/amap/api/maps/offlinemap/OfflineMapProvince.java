/*
 * Stand-in for the map SDK's offline map of a province (the map SDK is not served; its offline maps are not rebuilt):
 * the province's name and code, and its download's address, size, version, state and progress.
 */
package com.amap.api.maps.offlinemap;

public class OfflineMapProvince {
    public String provinceName = "";
    public String provinceCode = "";
    public String pinyin = "";
    public String url = "";
    public long size;
    public String version = "";
    public int state;
    public int completeCode;

    public String getProvinceName() {
        return provinceName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    public String getVersion() {
        return version;
    }

    public int getState() {
        return state;
    }

    public int getcompleteCode() {
        return completeCode;
    }
}
