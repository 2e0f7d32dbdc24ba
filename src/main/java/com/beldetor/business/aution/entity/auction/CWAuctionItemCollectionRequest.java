/*
 * Carries the two values of a list request, a dealer ID and a deal type, as a serializable bean
 * with a no-argument constructor and getter and setter pairs.
 */
package com.beldetor.business.aution.entity.auction;

import java.io.Serializable;

/**
 * 关注/出价/成交车辆列表请求
 */
public class CWAuctionItemCollectionRequest implements Serializable {
    private int dealerID;
    /**
     * A plain int, so a request that never calls setDealType reads 0 here.
     */
    private int dealType;

    public CWAuctionItemCollectionRequest() {
    }

    public int getDealerID() {
        return dealerID;
    }

    public void setDealerID(int dealerID) {
        this.dealerID = dealerID;
    }

    public int getDealType() {
        return dealType;
    }

    public void setDealType(int dealType) {
        this.dealType = dealType;
    }

}
