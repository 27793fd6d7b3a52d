/*
 * Stand-in for the map SDK's offline map of a city (the map SDK is not served; its offline maps are not rebuilt): the
 * city's names and codes, and its download's address, size, version, state and progress.
 */
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {
    public String city = "";
    public String code = "";
    public String adcode = "";
    public String pinyin = "";
    public String url = "";
    public long size;
    public String version = "";
    public int state;
    public int completeCode;

    public String getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    public String getAdcode() {
        return adcode;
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
