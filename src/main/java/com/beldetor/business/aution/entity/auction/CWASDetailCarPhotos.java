/*
 * Groups a car's pictures into five lists of CWASDetailCarKeyValue rows, one list per picture
 * group. There is no logic. Each setter keeps the list it is given and each getter returns that
 * same reference, so edits made through either side show up in the other.
 */
package com.beldetor.business.aution.entity.auction;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆图片分组
 */
public class CWASDetailCarPhotos implements Serializable {
    /**
     * Every group starts as null, so an object that was never filled reports null rather than an
     * empty list. Callers must check before looping.
     */
    private List<CWASDetailCarKeyValue> carImg;
    private List<CWASDetailCarKeyValue> wgJianCeImg;
    private List<CWASDetailCarKeyValue> nsJianCeImg;
    private List<CWASDetailCarKeyValue> gjJianCeImg;
    private List<CWASDetailCarKeyValue> qtJianCeImg;

    public CWASDetailCarPhotos() {
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing rows through the result
     * changes this object.
     */
    public List<CWASDetailCarKeyValue> getCarImg() {
        return carImg;
    }

    public void setCarImg(List<CWASDetailCarKeyValue> carImg) {
        this.carImg = carImg;
    }

    public List<CWASDetailCarKeyValue> getWgJianCeImg() {
        return wgJianCeImg;
    }

    public void setWgJianCeImg(List<CWASDetailCarKeyValue> wgJianCeImg) {
        this.wgJianCeImg = wgJianCeImg;
    }

    public List<CWASDetailCarKeyValue> getNsJianCeImg() {
        return nsJianCeImg;
    }

    public void setNsJianCeImg(List<CWASDetailCarKeyValue> nsJianCeImg) {
        this.nsJianCeImg = nsJianCeImg;
    }

    public List<CWASDetailCarKeyValue> getGjJianCeImg() {
        return gjJianCeImg;
    }

    public void setGjJianCeImg(List<CWASDetailCarKeyValue> gjJianCeImg) {
        this.gjJianCeImg = gjJianCeImg;
    }

    public List<CWASDetailCarKeyValue> getQtJianCeImg() {
        return qtJianCeImg;
    }

    public void setQtJianCeImg(List<CWASDetailCarKeyValue> qtJianCeImg) {
        this.qtJianCeImg = qtJianCeImg;
    }

}
