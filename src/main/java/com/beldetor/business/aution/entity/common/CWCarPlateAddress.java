/*
 * Represents one province entry of a plate-region picker: a short name, a nullable Integer ID, a
 * selection flag and the list of its city entries.
 */
package com.beldetor.business.aution.entity.common;

import java.io.Serializable;
import java.util.List;

/**
 * 车牌省份
 */
public class CWCarPlateAddress implements Serializable {
    /**
     * An Integer rather than an int, so the ID can be null; unboxing a null ID into an int throws
     * NullPointerException.
     */
    private Integer provinceID;
    private String provinceShort;
    private boolean selected;
    /**
     * Null until setAddressChild is called; the constructors leave it unset.
     */
    private List<CWCarPlateAddressChild> addressChild;

    public CWCarPlateAddress() {
    }

    /**
     * The short name comes before the ID in the arguments, the reverse of the field order.
     */
    public CWCarPlateAddress(String provinceShort, Integer provinceID, boolean selected) {
        this.provinceShort = provinceShort;
        this.provinceID = provinceID;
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<CWCarPlateAddressChild> getAddressChild() {
        return addressChild;
    }

    public void setAddressChild(List<CWCarPlateAddressChild> addressChild) {
        this.addressChild = addressChild;
    }

}
