/*
 * Body pairing an auction item id with the asking dealer id; no constructor takes arguments, so
 * both ints stay 0 until set.
 */
package com.beldetor.business.aution.dto.auction;

import java.io.Serializable;

/**
 * 车辆详情
 */
public class CWAuctionVehicleDetailRequest implements Serializable {
    private int auctionItemID;
    private int dealerID;

    public CWAuctionVehicleDetailRequest() {
    }

    public int getAuctionItemID() {
        return auctionItemID;
    }

    public void setAuctionItemID(int auctionItemID) {
        this.auctionItemID = auctionItemID;
    }

    public int getDealerID() {
        return dealerID;
    }

    public void setDealerID(int dealerID) {
        this.dealerID = dealerID;
    }

}
