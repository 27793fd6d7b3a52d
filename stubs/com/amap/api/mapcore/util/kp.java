/*
 * Stand-in for the map SDK's network location fix with its address (an obfuscated class of the SDK, which is not
 * served): the address parts, the server's kind of fix, its error text, its cache key and its coordinate type.
 */
package com.amap.api.mapcore.util;

import com.autonavi.amap.mapcore.Inner_3dMap_location;

public class kp extends Inner_3dMap_location {
    /** The server's error text. */
    public String ま = "";
    /** The cache key the server hands back. */
    public String ᣓ = "";
    /** The kind of fix the server reports. */
    public String ᅁ = "";
    /** The coordinate type: 0, 1 or -1 when unknown. */
    public int 䎞 = -1;
    public String desc = "";
    private String country = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String road = "";
    private String number = "";
    private String poiName = "";
    private String aoiName = "";
    private String adCode = "";
    private String cityCode = "";
    private String buildingId = "";
    private String floor = "";
    private String address = "";

    public kp(String provider) {
        super(provider);
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
