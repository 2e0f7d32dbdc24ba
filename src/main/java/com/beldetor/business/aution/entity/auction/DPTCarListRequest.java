/*
 * Carries a dealer ID and a personal tailor ID for a car list request as a serializable bean.
 */
package com.beldetor.business.aution.entity.auction;

import java.io.Serializable;

/**
 * 个性化定制车辆列表请求
 */
public class DPTCarListRequest implements Serializable {
    private int dealerID;
    /**
     * Both IDs are plain ints, so an unset one reads as 0 rather than null.
     */
    private int dealerPersonalTailorID;

    public DPTCarListRequest() {
    }

    public int getDealerID() {
        return dealerID;
    }

    public void setDealerID(int dealerID) {
        this.dealerID = dealerID;
    }

    public int getDealerPersonalTailorID() {
        return dealerPersonalTailorID;
    }

    public void setDealerPersonalTailorID(int dealerPersonalTailorID) {
        this.dealerPersonalTailorID = dealerPersonalTailorID;
    }

}
