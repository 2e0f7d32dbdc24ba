/*
 * Groups a car's details into five lists. Three lists hold CWASDetailCarKeyValue rows and two hold
 * plain strings. Each getter returns the stored list itself and each setter keeps the list it is
 * given, so the caller and this object share one list.
 */
package com.beldetor.business.aution.entity.auction;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆信息 (基础、手续、关键配置、选装、改装)
 */
public class CWASDetailCarInfo implements Serializable {
    /**
     * Each list starts as null, not empty. A reader must check for null before iterating a group
     * that was never set.
     */
    private List<CWASDetailCarKeyValue> jiChu;
    private List<CWASDetailCarKeyValue> shouXu;
    private List<CWASDetailCarKeyValue> gjPeiZhi;
    /**
     * These two groups are plain strings, not key-value rows, so they have no name part and no
     * lastChild marker.
     */
    private List<String> xzPeiZhi;
    private List<String> gzPeiZhi;

    public CWASDetailCarInfo() {
    }

    public List<CWASDetailCarKeyValue> getJiChu() {
        return jiChu;
    }

    public void setJiChu(List<CWASDetailCarKeyValue> jiChu) {
        this.jiChu = jiChu;
    }

    public List<CWASDetailCarKeyValue> getShouXu() {
        return shouXu;
    }

    public void setShouXu(List<CWASDetailCarKeyValue> shouXu) {
        this.shouXu = shouXu;
    }

    public List<CWASDetailCarKeyValue> getGjPeiZhi() {
        return gjPeiZhi;
    }

    public void setGjPeiZhi(List<CWASDetailCarKeyValue> gjPeiZhi) {
        this.gjPeiZhi = gjPeiZhi;
    }

    public List<String> getXzPeiZhi() {
        return xzPeiZhi;
    }

    public void setXzPeiZhi(List<String> xzPeiZhi) {
        this.xzPeiZhi = xzPeiZhi;
    }

    public List<String> getGzPeiZhi() {
        return gzPeiZhi;
    }

    public void setGzPeiZhi(List<String> gzPeiZhi) {
        this.gzPeiZhi = gzPeiZhi;
    }

}
