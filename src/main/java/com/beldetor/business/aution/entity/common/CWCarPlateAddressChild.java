/*
 * Represents one city under a province in the plate-region picker. It repeats the province ID and
 * short name, so a selected city carries its province with it.
 */
package com.beldetor.business.aution.entity.common;

import java.io.Serializable;

/**
 * 车牌城市
 */
public class CWCarPlateAddressChild implements Serializable {
    /**
     * Both IDs are Integer and may be null; compare them with equals, because == on Integer
     * objects compares references once a value falls outside the cached range -128 to 127.
     */
    private Integer provinceID;
    private String provinceShort;
    private Integer cityID;
    private String cityName;
    private boolean selected;

    public CWCarPlateAddressChild() {
    }

    /**
     * The arguments alternate name and ID, province first and then city; swapping the two Strings
     * or the two Integers still compiles.
     */
    public CWCarPlateAddressChild(String provinceShort, Integer provinceID, String cityName, Integer cityID, boolean selected) {
        this.provinceShort = provinceShort;
        this.provinceID = provinceID;
        this.cityName = cityName;
        this.cityID = cityID;
        this.selected = selected;
    }

    public Integer getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(Integer provinceID) {
        this.provinceID = provinceID;
    }

    public String getProvinceShort() {
        return provinceShort;
    }

    public void setProvinceShort(String provinceShort) {
        this.provinceShort = provinceShort;
    }

    public Integer getCityID() {
        return cityID;
    }

    public void setCityID(Integer cityID) {
        this.cityID = cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
